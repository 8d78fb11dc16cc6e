// Compile-only stand-in for Glide's RequestManagerFragment (minified name j); nothing in the app runs it.
package com.bumptech.glide.manager;

public final class j {
}
