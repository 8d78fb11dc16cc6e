// Compile-only stand-in for Play services' MethodInvocation (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

public final class g {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public g(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis, long endTimeMillis, String callingModuleId, String callingEntryPoint, int serviceId, int latencyMillis) {
    }
}
