// Compile-only stand-in for Play services' GetServiceRequest (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.c;

public final class d {
    public static final Scope[] o = new Scope[0];
    public static final c[] p = new c[0];

    public d(int version, int serviceId, int clientVersion, String callingPackage, IBinder accountAccessor, Scope[] scopes, Bundle extras, Account account, c[] defaultFeatures, c[] apiFeatures, boolean supportsConnectionInfo, int requestId, boolean requestingTelemetryConfiguration, String attributionTag) {
    }
}
