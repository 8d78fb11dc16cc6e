// Compile-only stand-in for Glide's SupportRequestManagerFragment (minified name n); nothing in the app runs it.
package com.bumptech.glide.manager;

public final class n {
}
