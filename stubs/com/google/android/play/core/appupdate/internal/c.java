// Compile-only stand-in for Play Core's internal provider (minified name c): d() provides the value; nothing in the app runs it.
package com.google.android.play.core.appupdate.internal;

public interface c {
    Object d();
}
