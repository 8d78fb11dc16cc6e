// Compile-only stand-in for Play services' ConnectionTelemetryConfiguration (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

public final class c {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public c(i config, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled, int[] methodInvocationMethodKeyAllowlist, int maxMethodInvocationsLogged, int[] methodInvocationMethodKeyDisallowlist) {
    }
}
