package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

/**
 * payload, publicKey and signature are public and start null until filled in.
 */
public final class AuthenticationResponse extends OperationResponse {
    public ResponseHandler payload;
    public byte[] publicKey;
    public byte[] signature;

    public AuthenticationResponse(AuthenticatorContext authenticator) {
        super(authenticator);
    }
}
