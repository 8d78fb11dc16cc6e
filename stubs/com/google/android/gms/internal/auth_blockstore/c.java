// Stand-in for the Block Store service client (minified name c): q() is the service proxy.
package com.google.android.gms.internal.auth_blockstore;

public final class c {
    public Object q() {
        return new d();
    }
}
