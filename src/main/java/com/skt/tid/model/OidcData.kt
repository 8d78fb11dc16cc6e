/*
 * Holds a device id and two tokens, all exposed, and renders them as JSON.
 */
package com.skt.tid.model

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

@Keep
internal data class OidcData constructor(
    @Expose
    var deviceId: String,
    @Expose
    var accessToken: String,
    @Expose
    var refreshToken: String
) {
    /**
     * Rebuilt on every read, so it follows any earlier replaceData call.
     */
    val jsonString: String
        get() = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this)

    fun replaceData(deviceId: String) {
        this.deviceId = deviceId
    }
}
