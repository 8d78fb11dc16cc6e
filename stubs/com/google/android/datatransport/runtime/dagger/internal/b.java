// Compile-only stand-in for datatransport's Dagger Provider (minified name b); nothing in the app runs it.
package com.google.android.datatransport.runtime.dagger.internal;

public interface b {
    Object get();
}
