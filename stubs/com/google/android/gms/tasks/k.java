// Stand-in for a Play services Tasks completion-listener entry (minified name k): the executor and the listener it runs on.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class k {
    public final Executor a;
    public final Object b = new Object();
    public Object d;

    public k(Executor executor, OnCompleteListener listener) {
        this.a = executor;
        this.d = listener;
    }

    void run(final Task task) {
        final Object listener = d;
        if (listener != null) {
            a.execute(() -> ((OnCompleteListener) listener).onComplete(task));
        }
    }
}
