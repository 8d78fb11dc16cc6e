/*
 * Names ten authenticator stages as plain constants with no fields or methods.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

public enum AuthenticatorState
{
    READY,
    GET_INFO,
    ENROLL_FINGERPRINT,
    VERITY_REG_FINGERPRINT,
    VERITY_SIGN_FINGERPRINT,
    VERITY_REG_PASSCODE,
    VERITY_SIGN_PASSCODE,
    VERIFY_TC_FINGERPRINT,
    DEREGISTER,
    OPEN_SETTINGS
}
