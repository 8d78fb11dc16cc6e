// Compile-only stand-in for ANR-WatchDog's watchdog (minified name f): g is its tick counter; nothing in the app runs it.
package com.github.anrwatchdog;

public final class f {
    public volatile int g;
}
