// Stand-in for Glide's entry class: with(context) hands out a request manager for a context.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private static Glide instance;

    public static synchronized p with(Context context) {
        if (instance == null) {
            instance = new Glide();
        }
        return new p(instance, context);
    }
}
