// Compile-only stand-in for a Play services Tasks success listener (minified name f): onSuccess(result); nothing in the app runs it.
package com.google.android.gms.tasks;

public interface f {
    void onSuccess(Object result);
}
