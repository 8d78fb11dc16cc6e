// Compile-only stand-in for Play services' sign-in AuthAccountResult (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.signin.internal;

import android.content.Intent;

public final class b {
    public b(int version, int connectionResultCode, Intent resolutionIntent) {
    }
}
