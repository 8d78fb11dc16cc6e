// Stand-in for Play services Tasks' OnCanceledListener (minified name c): c() is onCanceled.
package com.google.android.gms.tasks;

public interface c {
    void c();
}
