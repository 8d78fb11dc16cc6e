// Compile-only stand-in for Play services' WakeLock (minified name a): d() releases it; nothing in the app runs it.
package com.google.android.gms.stats;

public final class a {
    public void d() {
    }
}
