/*
 * Holds the device and app details sent as JSON. Manufacturer, model and OS release are read from
 * android.os.Build when an instance is made, and callers set the rest. toJson writes every field
 * except appID, and it sends the package name through getPackageName and a regex rewrite first.
 */
package com.skt.tid.utils

import android.os.Build
import android.text.TextUtils

import org.json.JSONException
import org.json.JSONObject

internal class DeviceInfo {

    var deviceID: String? = null
    var manufacturer: String? = Build.MANUFACTURER
    var model: String? = Build.MODEL
    var os: String? = "Android"
    var version: String? = Build.VERSION.RELEASE
    var sdkVersion: String? = "2.1.1"
    var appID: String? = null
    var appKeyHash: String? = null
    private var packageName: String? = null

    /**
     * True only when deviceID is non-null and has at least one character.
     */
    val isUseAdid: Boolean
        get() = !deviceID.isNullOrEmpty()

    fun toJson(): String? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("device_id", deviceID)
            jsonObject.put("manufacturer", manufacturer)
            jsonObject.put("model", model)
            jsonObject.put("os", os)
            jsonObject.put("version", version)
            jsonObject.put("sdk_version", sdkVersion)

            // A null or blank hash leaves the app_key_hash key out of the JSON.
            if (!appKeyHash.isNullOrBlank()) {
                jsonObject.put("app_key_hash", appKeyHash)
            }

            // com.tmap.auto.volvoxtmap 패키지명은 com.skt.tmap.auto.volvoxtmap.oidc 으로 변경하여 전송
            var sentPackageName = Regex("com.tmap.auto.volvoxtmap").replace(getPackageName(), "com.skt.tmap.auto.volvoxtmap.oidc")
            jsonObject.put("package_name", sentPackageName)
        } catch (e: JSONException) {
            // If any put throws JSONException, the partly built object is discarded and the method
            // returns null.
            return null
        }
        return jsonObject.toString()
    }

    fun setPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun getPackageName(): String {
        // Never returns null, so callers such as toJson can pass the result straight to
        // Regex.replace.
        return if (TextUtils.isEmpty(packageName)) "" else packageName.orEmpty()
    }

    /**
     * Leaves out appID, appKeyHash and the package name, so its output does not match toJson.
     */
    override fun toString(): String {
        return "DeviceInfo{" +
                "deviceID='" + deviceID + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", version='" + version + '\'' +
                ", sdk_version='" + sdkVersion + '\'' +
                '}'
    }
}
