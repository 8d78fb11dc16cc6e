/*
 * Gson fills the three private fields from the JSON keys contentType, content and
 * tcDisplayPNGCharacteristics, the last as a nested PngCharacteristics. With no setters or
 * constructor arguments, the getters only return what deserialization stored.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import com.google.gson.annotations.SerializedName;

public class DisplayContent {

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("content")
    private String content;

    @SerializedName("tcDisplayPNGCharacteristics")
    private PngCharacteristics pngCharacteristics;

    public final String getContent() {
        return content;
    }

    public final String getContentType() {
        return contentType;
    }

    public final PngCharacteristics getPngCharacteristics() {
        return pngCharacteristics;
    }
}
