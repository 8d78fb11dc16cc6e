// Compile-only stand-in for Play services' ConnectionResult as ParcelCreator names it; nothing in the app runs it.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class a {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public a(int version, int statusCode, PendingIntent resolution, String message) {
    }
}
