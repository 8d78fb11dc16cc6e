// Stand-in for a Play Core Runnable (minified name i): kind 1 asks the service to complete the update of a package, kind 2 runs a call once the connection is up.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.TaskCompletionSource;

public class i implements Runnable {
    private final Object target;
    private final TaskCompletionSource source;
    private final Object argument;
    private final int kind;

    public i(Object target, TaskCompletionSource source, TaskCompletionSource unused, Object argument, int kind) {
        this.target = target;
        this.source = source;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((m) target).complete((String) argument, source);
        } else {
            ((Runnable) argument).run();
        }
    }
}
