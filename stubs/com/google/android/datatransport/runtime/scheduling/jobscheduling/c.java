// Compile-only stand-in for datatransport's SchedulerConfig.ConfigValue (minified name c); nothing in the app runs it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Set;

public final class c {
    public c(long delta, long maxAllowedDelay, Set<?> flags) {
    }
}
