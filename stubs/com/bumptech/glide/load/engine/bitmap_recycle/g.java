// Compile-only stand-in for Glide's ArrayPool (minified name g): f(size, type) takes an array, j(array) gives it back; nothing in the app runs it.
package com.bumptech.glide.load.engine.bitmap_recycle;

public final class g {
    public Object f(int size, Class<?> type) {
        throw new UnsupportedOperationException();
    }

    public void j(Object array) {
        throw new UnsupportedOperationException();
    }
}
