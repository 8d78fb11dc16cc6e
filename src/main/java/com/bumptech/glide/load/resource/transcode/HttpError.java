package com.bumptech.glide.load.resource.transcode;

/**
 * An HTTP failure (kind 2): the status in b, the body or message in c.
 */
public final class HttpError {
    public final int a;
    public int b;
    public Object c;

    public HttpError(int kind) {
        this.a = kind;
    }
}
