// Compile-only stand-in for datatransport's SchedulerConfig.Flag (minified name e); nothing in the app runs it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public enum e {
    NETWORK_UNMETERED, DEVICE_IDLE
}
