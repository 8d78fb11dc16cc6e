/*
 * Gson-mapped record of one stored registration: authenticator index, app, key, caller, key
 * handle, timestamp and user name. Fields are filled either by the seven-argument constructor or
 * one setter at a time, with no checks, so nulls and any string pass through. JSON keys come from
 * the annotations, such as appID for appId.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.google.gson.annotations.SerializedName;

public class RegistrationInfo {
    @SerializedName("authenticatorIndex")
    private int authenticatorIndex;
    @SerializedName("appID")
    private String appId;
    @SerializedName("keyID")
    private String keyId;
    @SerializedName("callerID")
    private String callerId;
    @SerializedName("keyHandle")
    private String keyHandle;
    @SerializedName("timeStamp")
    private String timeStamp;
    @SerializedName("userName")
    private String userName;

    /**
     * Leaves every field at its default: index 0, strings null.
     */
    public RegistrationInfo() {

    }

    /**
     * Arguments are stored as given, in the same order as the fields.
     */
    public RegistrationInfo(int authenticatorIndex, String appId, String keyId, String callerId, String keyHandle, String timeStamp, String userName) {
        this.authenticatorIndex = authenticatorIndex;
        this.appId = appId;
        this.keyId = keyId;
        this.callerId = callerId;
        this.keyHandle = keyHandle;
        this.timeStamp = timeStamp;
        this.userName = userName;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void setAuthenticatorIndex(int authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * An unset index reads as 0, the same as a real index of 0.
     */
    public final int getAuthenticatorIndex() {
        return this.authenticatorIndex;
    }

    public final void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public final String getCallerId() {
        return this.callerId;
    }

    public final void setKeyHandle(String keyHandle) {
        this.keyHandle = keyHandle;
    }

    public final String getKeyHandle() {
        return this.keyHandle;
    }

    public final void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public final String getKeyId() {
        return this.keyId;
    }

    public final void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final String getTimeStamp() {
        return this.timeStamp;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserName() {
        return this.userName;
    }

    @Override
    public final String toString() {
        // Delegates wholly to a.d with this instance.
        return com.google.android.gms.common.providers.a.d(this);
    }

    /**
     * The argument is ignored; the result matches the no-argument constructor.
     */
    public RegistrationInfo(int i) {

    }
}
