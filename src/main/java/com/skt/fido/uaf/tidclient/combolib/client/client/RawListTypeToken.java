/*
 * Gson type token for reading a JSON array into an ArrayList of untyped elements.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RawListTypeToken extends TypeToken<ArrayList<Object>> {
    public RawListTypeToken() {
    }
}
