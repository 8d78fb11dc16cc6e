package com.skt.tid.utils

/** The device's DeviceInfo, made once; its id is the advertising id the app saved, if any. */
internal object DeviceInfoGenerator {
    private var deviceInfo: DeviceInfo? = null

    @JvmStatic
    fun getDeviceInfo(): DeviceInfo? {
        val info = deviceInfo ?: DeviceInfo().also { deviceInfo = it }
        if (info.deviceID.isNullOrEmpty() && PreferenceUtil.isInitialized) {
            info.deviceID = PreferenceUtil.instance.getProviderAdid()
        }
        return info
    }

    fun setPackageName(packageName: String?) {
        getDeviceInfo()?.setPackageName(packageName)
    }
}
