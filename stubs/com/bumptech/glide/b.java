// Stand-in for Glide's entry class (minified name b = Glide): hands out a request manager for a context.
package com.bumptech.glide;

import android.content.Context;

public final class b {
    private static b instance;

    public static synchronized p e(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return new p(instance, context);
    }
}
