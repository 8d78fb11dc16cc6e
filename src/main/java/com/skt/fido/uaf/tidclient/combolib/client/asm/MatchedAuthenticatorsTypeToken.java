/*
 * Gson type token for a list of lists of AuthenticatorInfo, letting the selector activity
 * deserialize its nested generic extra into typed objects.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorInfo;

import java.util.ArrayList;

class MatchedAuthenticatorsTypeToken extends TypeToken<ArrayList<ArrayList<AuthenticatorInfo>>> {
    public MatchedAuthenticatorsTypeToken() {
    }
}
