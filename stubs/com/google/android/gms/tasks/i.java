// Stand-in for Play services' TaskExecutors (minified name i): a is the main-thread executor.
package com.google.android.gms.tasks;

public final class i {
    public static final com.google.android.datatransport.runtime.j a = new com.google.android.datatransport.runtime.j();
}
