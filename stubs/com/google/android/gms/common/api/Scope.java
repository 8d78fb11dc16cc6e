// Compile-only stand-in for Play services' Scope (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.api;

import android.os.Parcelable;

public final class Scope {
    public static final Parcelable.Creator<Scope> CREATOR = null;

    public Scope(int version, String uri) {
    }
}
