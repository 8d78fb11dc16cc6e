package com.skt.tid.common.data

import androidx.annotation.Keep

/** One SDK error log, as stored in error_table and uploaded. */
@Keep
internal data class ErrorList(
    val error: Error,
    val versionInfo: VersionInfo,
    val sdkInfo: SdkInfo,
    val deviceInfo: DeviceInfo,
    val optional: Optional
)

@Keep
internal data class Error(val errorCode: String, val subCode: String)

@Keep
internal data class SdkInfo(val clientId: String, val appName: String, val useFido: Boolean, val useBlockStore: Boolean)

@Keep
internal data class DeviceInfo(val deviceId: String, val networkType: String)

@Keep
internal class Optional {
    var errorContent: String? = null
    var requestURI: String? = null
    var fidoDeviceId: String? = null
    var accessTokenInfo: String? = null
    var requestData: String? = null
    var browserPkgName: String? = null
    var inAppBrowserVer: String? = null
}

/** A batch of stored logs to upload, with the row ids to delete once it is sent. */
@Keep
internal data class ConvertData(
    @Transient val id: ArrayList<Int>,
    val errorList: ArrayList<ErrorList>,
    val ip: String,
    val timestamp: String
)
