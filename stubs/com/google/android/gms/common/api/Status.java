// Compile-only stand-in for Play services' Status (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public Status(int version, int statusCode, String message, PendingIntent resolution, com.google.android.gms.common.a connectionResult) {
    }
}
