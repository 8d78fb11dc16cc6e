/*
 * Fixes the authenticator's key format and signature algorithm, and fills two shared lists and a
 * hash algorithm name once, in the class's static initializer. The PNG characteristics list gets
 * one configured entry and the attestation list one tag value. The hash name is derived from the
 * signature algorithm.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import com.skt.fido.uaf.tidclient.combolib.authenticator.PublicKeyAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.SignatureAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.UafProtocolTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.PngCharacteristics;

public abstract class AuthenticatorConstants
{
    /**
     * Blank final, set only at the end of the static block; it stays null for an algorithm outside
     * the switch cases.
     */
    public static final String hashAlgorithm;
    public static final PublicKeyAlgorithm keyFormat = PublicKeyAlgorithm.UAF_ALG_KEY_ECC_X962_DER;
    public static final AuthenticatorList tcDisplayPngCharacteristics =
            new AuthenticatorList ();
    public static final SignatureAlgorithm algorithm =
            SignatureAlgorithm.UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER;
    public static final AuthenticatorList attestationTypes =
            new AuthenticatorList ();

    static
    {
        {
            final PngCharacteristics characteristics = new PngCharacteristics(0);

            characteristics.setDefaultWidth();
            characteristics.setDefaultHeight();
            characteristics.setDefaultBitDepth();
            characteristics.useRgbColorType();
            characteristics.clearCompression();
            characteristics.clearFilter();
            characteristics.clearInterlace();

            // The only entry in tcDisplayPngCharacteristics is this configured PngCharacteristics object.
            tcDisplayPngCharacteristics.add (characteristics);
        }

        attestationTypes.add (UafProtocolTag.TAG_ATTESTATION_BASIC_SURROGATE.getValue ());

        String algorithmName = null;
        // Static fields initialize in textual order, so algorithm is already set here. Its
        // SECP256R1 DER value matches a case and yields "SHA-256". There is no default, so any
        // other algorithm leaves the name null.
        switch (algorithm)
        {
            case UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW:
            case UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER:
            case UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW:
            case UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER:
            case UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW:
            case UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER:
                algorithmName = "SHA-256";
        }
        hashAlgorithm = algorithmName;
    }
}
