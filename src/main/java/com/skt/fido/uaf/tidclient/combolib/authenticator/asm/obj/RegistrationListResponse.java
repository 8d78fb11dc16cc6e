/*
 * Operation result carrying a raw, untyped metadataStatements list that starts null until
 * assigned; tag and status come from OperationResponse.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

import java.util.ArrayList;

public final class RegistrationListResponse extends OperationResponse {
    public ArrayList metadataStatements;

    public RegistrationListResponse(AuthenticatorContext authenticator) {
        super(authenticator);
    }
}
