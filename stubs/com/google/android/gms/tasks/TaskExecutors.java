// Stand-in for Play services' TaskExecutors: MAIN_THREAD is the main-thread executor.
package com.google.android.gms.tasks;

public final class TaskExecutors {
    public static final com.google.android.datatransport.runtime.j MAIN_THREAD = new com.google.android.datatransport.runtime.j();
}
