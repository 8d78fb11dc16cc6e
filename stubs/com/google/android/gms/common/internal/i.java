// Compile-only stand-in for Play services' RootTelemetryConfiguration (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

public final class i {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public i(int version, int batchPeriodMillis, int maxMethodInvocationsInBatch, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled) {
    }
}
