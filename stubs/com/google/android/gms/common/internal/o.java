// Compile-only stand-in for Play services' ResolveAccountResponse (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

import android.os.IBinder;

public final class o {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public o(int version, IBinder accountAccessor, com.google.android.gms.common.a connectionResult, boolean saveDefaultAccount, boolean fromCrossClientAuth) {
    }
}
