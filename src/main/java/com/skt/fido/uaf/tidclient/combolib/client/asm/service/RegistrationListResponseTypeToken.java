/*
 * Gson type token for an AsmResponse whose data is an AppRegistrationList, so GetRegistrations
 * replies parse into that class.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AppRegistrationList;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

class RegistrationListResponseTypeToken extends TypeToken<AsmResponse<AppRegistrationList>> {
    public RegistrationListResponseTypeToken() {
    }
}
