// Stand-in for a Block Store call's callback (minified name e): kind 0 gets the stored byte count, kind 1 the retrieved bytes; either completes the task.
package com.google.android.gms.internal.auth_blockstore;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class e extends Binder {
    private final TaskCompletionSource source;
    private final int kind;

    public e(TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    void a(Object result) {
        source.setResult(result);
    }
}
