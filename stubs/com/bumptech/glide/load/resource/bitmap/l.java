// Compile-only stand-in for Glide's image-header Reader (minified name l); nothing in the app runs it.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

public interface l {
    short getUInt8() throws IOException;

    int getUInt16() throws IOException;

    long skip(long count) throws IOException;
}
