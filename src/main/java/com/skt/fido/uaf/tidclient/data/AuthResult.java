package com.skt.fido.uaf.tidclient.data;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;

/**
 * The outcome of an authorize step, as handed to the consumer's login callback.
 */
public final class AuthResult {
    public final int code;
    public final String message;
    public String callbackCode;
    public String accessToken;
    public String clientId;
    public String errorCode;

    public AuthResult(ErrorCode errorCode) {
        this(errorCode, errorCode.getMessage());
    }

    public AuthResult(ErrorCode errorCode, String message) {
        this.code = errorCode.getCode();
        this.message = message;
    }
}
