// Compile-only stand-in for datatransport's Priority (minified name c); nothing in the app runs it.
package com.google.android.datatransport;

public enum c {
    DEFAULT, VERY_LOW, HIGHEST
}
