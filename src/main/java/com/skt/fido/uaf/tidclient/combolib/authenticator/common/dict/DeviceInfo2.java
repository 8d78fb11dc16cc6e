package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

public final class DeviceInfo2 {
    public int attestationTypeCode;
    public int assertionTime;
    public int authenticationAlgorithm;
    public int publicKeyAlgAndEncoding;
    public short keyProtection;
    /**
     * userVerification is a long, unlike the int and short fields around it.
     */
    public long userVerification;
    public int attachmentHint;
}
