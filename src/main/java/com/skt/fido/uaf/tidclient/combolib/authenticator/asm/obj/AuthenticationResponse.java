package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

/**
 * parsedAssertion, assertion and keyHandle are public and start null until filled in.
 */
public final class AuthenticationResponse extends OperationResponse {
    public ResponseHandler parsedAssertion;
    public byte[] assertion;
    public byte[] keyHandle;

    public AuthenticationResponse(AuthenticatorContext authenticator) {
        super(authenticator);
    }
}
