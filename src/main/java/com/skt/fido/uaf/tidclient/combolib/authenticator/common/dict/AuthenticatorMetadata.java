package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

/**
 * TAG_AUTHENTICATOR_METADATA: 2 bytes type, 1 byte max key handles, 4 bytes user verification,
 * then 2 bytes each of key protection, matcher protection, TC display and authentication algorithm.
 */
public final class AuthenticatorMetadata {
    public int authenticatorType;
    public short maxKeyHandles;
    /**
     * userVerification is a long, unlike the int and short fields around it.
     */
    public long userVerification;
    public int keyProtection;
    public int matcherProtection;
    public int tcDisplay;
    public int authenticationAlgorithm;
}
