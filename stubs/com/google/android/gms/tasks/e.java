// Compile-only stand-in for a Play services Tasks failure listener (minified name e): i(exception); nothing in the app runs it.
package com.google.android.gms.tasks;

public interface e {
    void i(Exception exception);
}
