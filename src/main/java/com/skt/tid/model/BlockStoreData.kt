/*
 * Wraps a device id and two tokens so that Gson writes them only as a nested oidcData object.
 */
package com.skt.tid.model

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

/**
 * BlockStore Json Data
 */
@Keep
internal data class BlockStoreData constructor(
    @Expose(serialize = false, deserialize = false)
    var deviceId: String,

    @Expose(serialize = false, deserialize = false)
    var accessToken: String,

    @Expose(serialize = false, deserialize = false)
    var refreshToken: String
) {
    /**
     * Built once from the constructor values, so later changes to deviceId or the tokens do not
     * reach it.
     */
    @Expose
    var oidcData = OidcData(deviceId, accessToken, refreshToken)

    /**
     * The constructor fields have both Expose flags set to false, so the JSON holds just the
     * oidcData key.
     */
    fun getJsonString(): String =
        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this)

    fun replaceOidcData(oidcData: OidcData) {
        this.oidcData = oidcData
    }
}
