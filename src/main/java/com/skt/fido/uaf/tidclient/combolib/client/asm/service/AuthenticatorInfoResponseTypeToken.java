/*
 * Gson type token for an AsmResponse whose data is an AuthenticatorList, so a GetInfo reply parses
 * into that class instead of generic maps.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorList;

class AuthenticatorInfoResponseTypeToken extends TypeToken<AsmResponse<AuthenticatorList>> {
    public AuthenticatorInfoResponseTypeToken() {
    }
}
