/*
 * Bundles the user name and device details of a UAF request with a transaction id, package name
 * and aaid list that callers set after construction, and renders everything as one line of text.
 */
package com.skt.fido.uaf.tidclient.uafmessage.transport.common;

import com.google.android.play.core.appupdate.c;

import java.io.Serializable;
import java.util.ArrayList;

public final class UAFContext implements Serializable {
    /**
     * Printed through its own toString(), so a kind-1 DeviceInfo appears as Object.toString()
     * here.
     */
    public final DeviceInfo deviceInfo;
    public String transactionId;
    public final String username;
    public String packageName;
    public ArrayList aaid;

    public UAFContext(String username, DeviceInfo deviceInfo) {
        this.username = username;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final String toString() {
        // policyID, transactionData and transactions have no backing field and append a null
        // literal, so they always print as null; aaid prints through ArrayList.toString, for
        // example [a, b], or null when unset.
        return c.b("UAFContext{username='").append(this.username).append('\'')
                .append(", policyID=").append((Object) null)
                .append(", transactionData='").append((String) null).append('\'')
                .append(", deviceInfo='").append(this.deviceInfo).append('\'')
                .append(", transactionID='").append(this.transactionId).append('\'')
                .append(", transactions='").append((Object) null).append('\'')
                .append(", aaid='").append(this.aaid).append('\'')
                .append(", packageName='").append(this.packageName).append('\'').append('}').toString();
    }
}
