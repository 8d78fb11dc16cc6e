// Stand-in for Play services' TaskApiCall.Builder (minified name j): features a, no auto-resolve b, method key c, remote call d; a() builds the call.
package com.google.android.gms.common.api.internal;

public final class j {
    public com.google.android.gms.common.c[] a;
    public boolean b;
    public int c;
    public i d;

    // The built call keeps the builder's values, so the builder itself serves as the call.
    public j a() {
        return this;
    }
}
