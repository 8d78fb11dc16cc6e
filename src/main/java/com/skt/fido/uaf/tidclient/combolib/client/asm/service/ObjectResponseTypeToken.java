/*
 * Gson type token for an AsmResponse with untyped data, which Gson fills with maps, lists and
 * primitives.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

class ObjectResponseTypeToken extends TypeToken<AsmResponse<Object>> {
    ObjectResponseTypeToken() {
    }
}
