/*
 * Holds the device details sent with a UAF transport context. getInstance returns the shared
 * instance when one is set, and otherwise fills a new object from android.os.Build, with the OS
 * fixed to Android and deviceId left null. The two-argument constructor sets only deviceId and
 * manufacturer and marks the object as kind 1, which changes how toString renders it.
 */
package com.skt.fido.uaf.tidclient.uafmessage.transport.common;

import android.os.Build;

import com.google.android.play.core.appupdate.c;

public final class DeviceInfo {
    public static DeviceInfo instance;

    // 0 prints the device fields in toString(), any other value falls back to Object.toString()
    public final int kind;

    public String deviceId;
    public String manufacturer;

    public String os;
    public String model;

    public String sdkVersion;
    public String version;

    public DeviceInfo() {
        this.kind = 0;
    }

    public DeviceInfo(String deviceId, String manufacturer) {
        this.kind = 1;
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
    }

    /**
     * Each call made while instance is null builds and returns a new object; the Build values are
     * the same on every call, so such objects match field by field but are different references.
     */
    public static DeviceInfo getInstance() {
        if (instance != null) {
            return instance;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = "Android";
        deviceInfo.version = Build.VERSION.RELEASE;
        deviceInfo.sdkVersion = "1.1.0";
        return deviceInfo;
    }

    @Override
    public String toString() {
        // Kind 0 objects from getInstance print deviceID='null', because that path leaves deviceId
        // unset.
        switch (this.kind) {
            case 0:
                StringBuilder sb = c.b("DeviceInfo{deviceID='");
                sb.append(this.deviceId);
                sb.append('\'');
                sb.append(", manufacturer='");
                sb.append(this.manufacturer);
                sb.append('\'');
                sb.append(", model='");
                sb.append(this.model);
                sb.append('\'');
                sb.append(", os='");
                sb.append(this.os);
                sb.append('\'');
                sb.append(", version='");
                sb.append(this.version);
                sb.append('\'');
                sb.append(", sdk_version='");
                sb.append(this.sdkVersion);
                sb.append('\'');
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
