// Compile-only stand-in for Glide's Reader.EndOfFileException (minified name k); nothing in the app runs it.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

public final class k extends IOException {
}
