/*
 * Gson type token for an AsmResponse with a wildcard data type, which Gson reads as untyped JSON
 * values.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

class WildcardResponseTypeToken extends TypeToken<AsmResponse<?>> {
    WildcardResponseTypeToken() {
    }
}
