/*
 * Gson type token that keeps the element type when JSON is read into an ArrayList of UafEnvelope.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import com.google.gson.reflect.TypeToken;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.UafEnvelope;

import java.util.ArrayList;

class ModelListTypeToken extends TypeToken<ArrayList<UafEnvelope>> {
    public ModelListTypeToken() {
    }
}
