// Stand-in for Play Core's AppUpdateManager implementation (minified name g), a plain store: no update (availability 1) unless a test's own call to
// offer() sets one; b(...) starts the update flow, which the store marks as downloaded (install status 11).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class g implements b {
    private static a offered;
    public static int flowsStarted;

    public final m a;
    public final Context b;

    public g(Context context) {
        this.b = context.getApplicationContext();
        this.a = new m();
    }

    // The store's answer for the next requests; only a test sets one.
    public static synchronized void offer(a info) {
        offered = info;
        flowsStarted = 0;
        m.completed = false;
    }

    static synchronized a current() {
        return offered != null ? offered : new a(0, 1, 0);
    }

    @Override
    public Task a() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(current());
        return source.getTask();
    }

    // startUpdateFlow
    public Task b(a info, Activity activity, o options) {
        TaskCompletionSource source = new TaskCompletionSource();
        synchronized (g.class) {
            if (info.b != 2 && info.b != 3) {
                source.setException(new com.google.android.gms.common.api.j(-6));
                return source.getTask();
            }
            flowsStarted++;
            offered = new a(info.a, 3, 11);
        }
        source.setResult(-1);
        return source.getTask();
    }
}
