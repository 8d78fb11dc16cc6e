// Compile-only stand-in for datatransport's SchedulerConfig (minified name b); nothing in the app runs it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

public final class b {
    public b(Object clock, Map<?, ?> values) {
    }
}
