// Stand-in for Play Core's AppUpdateManager implementation (minified name g), a plain store: no update (availability 1) unless a test's own call to
// offer() sets one; b(...) starts the update flow, which the store marks as downloaded (install status 11).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.h;
import com.google.android.gms.tasks.n;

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
    public n a() {
        h source = new h();
        source.a(current());
        return source.a;
    }

    // startUpdateFlow
    public n b(a info, Activity activity, o options) {
        h source = new h();
        synchronized (g.class) {
            if (info.b != 2 && info.b != 3) {
                source.b(new com.google.android.gms.common.api.j(-6));
                return source.a;
            }
            flowsStarted++;
            offered = new a(info.a, 3, 11);
        }
        source.a(-1);
        return source.a;
    }
}
