/*
 * Operation result carrying only the context tag and status code inherited from OperationResponse.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

public final class EmptyResponse extends OperationResponse {
    public EmptyResponse(AuthenticatorContext authenticator) {
        super(authenticator);
    }
}
