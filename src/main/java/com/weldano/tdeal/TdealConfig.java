/*
 * Process-wide settings held in static fields. serverUrl and the single permissions entry are
 * filled from NEJni.callProcess when the class loads. Every other field starts as an empty string,
 * false or zero until some code assigns it.
 */
package com.weldano.tdeal;

import com.app.jni.NEJni;

public abstract class TdealConfig {

    static  public String serverUrl = NEJni.callProcess("");

    static  public String deviceId = "";
    /**
     * The array reference is final, but its element can still be replaced.
     */
    static public final String permissions[] = {NEJni.callProcess("")};
    static public String pushToken = "";
    static public String sessionKey = "";
    static public String accessToken = "";
    static public String refreshToken = "";
    static public String userAgent = "";
    static public boolean loggedIn = false;
    static public long lastSyncTime = 0;
    static public long startTime = 0;
    static public long endTime = 0;
    static public long elapsedTime = 0;
    static public int retryCount = 0;
    static public boolean debugEnabled = false;
    static public String versionName = "";
    static public int versionCode = 0;
    static public String osVersion = "";
    static public String storeType = "";
    static public boolean hasCamera = false;
}
