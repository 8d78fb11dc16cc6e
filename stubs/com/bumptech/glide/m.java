// Stand-in for Glide's RequestBuilder (minified name m): loads a drawable resource or an image file into an ImageView, on the calling thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class m {
    private final Context context;
    private int resourceId;
    private String path;

    public m(Glide glide, p requestManager, Class<?> resourceClass, Context context) {
        this.context = context;
    }

    m resource(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public m w(String path) {
        this.path = path;
        return this;
    }

    public void u(ImageView view) {
        Drawable drawable = path != null ? Drawable.createFromPath(path) : context.getDrawable(resourceId);
        view.setImageDrawable(drawable);
    }
}
