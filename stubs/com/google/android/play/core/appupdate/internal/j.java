// Stand-in for Play Core's logger (minified name j): b is its tag.
package com.google.android.play.core.appupdate.internal;

import android.util.Log;

public class j implements com.google.android.gms.tasks.OnSuccessListener<Object> {
    public final String b;

    public j(String tag) {
        this.b = tag;
    }

    // Kind 1 (app code merged here): the Block Store save's success listener (runtime.i.storeInBlockStore); b is the saved JSON.
    public j(String saved, int kind) {
        this.b = saved;
    }

    @Override
    public void onSuccess(Object result) {
        Log.d("BlockStore", "stored " + result + " bytes");
    }

    public static void c(String tag, String message, Object[] args) {
        Log.e(tag, String.format(message, args));
    }

    public void b(String message, Object[] args) {
        Log.i(b, String.format(message, args));
    }
}
