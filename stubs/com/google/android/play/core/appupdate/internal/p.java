// Stand-in for Play Core's service connection (minified name p): a() is the handler its calls run on.
package com.google.android.play.core.appupdate.internal;

import android.os.Handler;
import android.os.Looper;

public class p {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler a() {
        return handler;
    }
}
