// Stand-in for Play services' Api.ApiOptions (minified name b): a is the "no options" value.
package com.google.android.gms.common.api;

public final class b {
    public static final Object a = new Object();
}
