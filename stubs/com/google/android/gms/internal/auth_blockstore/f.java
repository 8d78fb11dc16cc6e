// Stand-in for the Block Store client (minified name f): b(kind, call) runs the call on the device's Block Store (here d) and returns its task.
package com.google.android.gms.internal.auth_blockstore;

import android.content.Context;

import com.google.android.gms.common.api.internal.j;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class f {
    // The Block Store API key.
    public static final Object i = new Object();
    private final c client = new c();

    public f(Context context, Object api, Object options, Object settings) {
    }

    public Task b(int kind, j call) {
        TaskCompletionSource source = new TaskCompletionSource();
        try {
            call.d.accept(client, source);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
