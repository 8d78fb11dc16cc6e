/*
 * Gson type token for an AsmResponse of Object; like ObjectResponseTypeToken, it leaves the
 * response data as generic JSON values.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

class RawObjectResponseTypeToken extends TypeToken<AsmResponse<Object>> {
    RawObjectResponseTypeToken() {
    }
}
