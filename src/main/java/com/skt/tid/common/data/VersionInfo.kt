/*
 * Bundles caller-supplied app and SDK versions with the device's Android release string and API
 * level.
 */
package com.skt.tid.common.data

import android.os.Build
import androidx.annotation.Keep

@Keep
internal data class VersionInfo(
    val appVer: String,
    val sdkVer: String
) {
    val osVer: String = Build.VERSION.RELEASE
    val apiVer: Int = Build.VERSION.SDK_INT
}
