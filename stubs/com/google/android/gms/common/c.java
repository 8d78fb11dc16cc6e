// Compile-only stand-in for Play services' Feature (read by ParcelCreator, named by the Block Store calls); nothing in the app runs it.
package com.google.android.gms.common;

import android.os.Parcelable;

public final class c {
    public static final Parcelable.Creator CREATOR = null;

    public c(int oldVersion, String name, long version) {
    }
}
