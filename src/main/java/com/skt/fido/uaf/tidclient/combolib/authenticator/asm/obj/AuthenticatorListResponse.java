/*
 * Gson-mapped ASM response listing authenticator descriptions under the key Authenticators; the
 * list stays null until setAuthenticators, and the int constructor ignores its argument.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorListResponse extends AsmResponse {
    @SerializedName("Authenticators")
    private List<AuthenticatorInfo> authenticators;

    public AuthenticatorListResponse() {

    }

    public final void setAuthenticators(ArrayList<AuthenticatorInfo> authenticators) {
        this.authenticators = authenticators;
    }

    public AuthenticatorListResponse(int i) {

    }
}
