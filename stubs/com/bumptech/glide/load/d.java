// Compile-only stand-in for Glide's Encoder (minified name d): f(data, file, options) writes data to file; nothing in the app runs it.
package com.bumptech.glide.load;

import java.io.File;

public interface d {
    boolean f(Object data, File file, j options);
}
