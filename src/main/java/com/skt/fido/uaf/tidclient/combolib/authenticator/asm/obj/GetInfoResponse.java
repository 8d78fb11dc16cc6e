/*
 * Adds nothing to OperationResponse: callers get the context tag passed in and the status code set
 * later.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

public final class GetInfoResponse extends OperationResponse {
    public GetInfoResponse(AuthenticatorContext authenticator) {
        super(authenticator);
    }
}
