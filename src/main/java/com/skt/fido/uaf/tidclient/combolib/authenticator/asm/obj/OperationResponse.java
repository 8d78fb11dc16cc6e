package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

/**
 * Base for operation results. The status code is set after construction, while the context is fixed.
 */
public abstract class OperationResponse {
    public int statusCode;
    public final AuthenticatorContext tag;

    public OperationResponse(AuthenticatorContext tag) {
        this.tag = tag;
    }
}
