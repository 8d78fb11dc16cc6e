// Stand-in for Play services Tasks' OnCompleteListener (minified name d): e(task) is onComplete.
package com.google.android.gms.tasks;

public interface d {
    void e(n task);
}
