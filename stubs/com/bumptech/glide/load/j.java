// Compile-only stand-in for Glide's Options (minified name j); nothing in the app runs it.
package com.bumptech.glide.load;

public final class j {
}
