// Stand-in for Glide's RequestManager (minified name p): starts load requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class p {
    public final Glide a;
    public final Context b_2;

    p(Glide glide, Context context) {
        this.a = glide;
        this.b_2 = context;
    }

    /**
     * This stub only empties an ImageView; Glide's clear cancels the view's pending request
     * instead.
     */
    public void clear(android.view.View view) {
        if (view instanceof android.widget.ImageView) ((android.widget.ImageView) view).setImageDrawable(null);
    }

    public m f(int resourceId) {
        return new m(a, this, Drawable.class, b_2).resource(resourceId);
    }
}
