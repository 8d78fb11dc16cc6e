// Stand-in for the Block Store client (minified name f): b(kind, call) runs the call on the device's Block Store (here d) and returns its task.
package com.google.android.gms.internal.auth_blockstore;

import android.content.Context;

import com.google.android.gms.common.api.internal.j;
import com.google.android.gms.tasks.h;
import com.google.android.gms.tasks.n;

public final class f {
    // The Block Store API key.
    public static final Object i = new Object();
    private final c client = new c();

    public f(Context context, Object api, Object options, Object settings) {
    }

    public n b(int kind, j call) {
        h source = new h();
        try {
            call.d.accept(client, source);
        } catch (Exception e) {
            source.b(e);
        }
        return source.a;
    }
}
