// Stand-in for Play services' GoogleApi.Settings (minified name e): b is the default settings.
package com.google.android.gms.common.api;

public final class e {
    public static final Object b = new Object();
}
