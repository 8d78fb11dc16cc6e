// Stand-in for Block Store's feature list (minified name g): the features its calls need.
package com.google.android.gms.internal.auth_blockstore;

import com.google.android.gms.common.c;

public final class g {
    public static final c a = new c(1, "auth_blockstore_retrieve_bytes", 1L);
    public static final c b = new c(1, "auth_blockstore_store_bytes", 1L);
    public static final c c = new c(1, "auth_blockstore_store_bytes_with_options", 1L);
}
