// Stand-in for Play Core's InstallException (minified name j): an exception carrying an install error code (-9 = API not available).
package com.google.android.gms.common.api;

public class j extends Exception {
    public final int a;

    public j(int errorCode) {
        super("Install Error(" + errorCode + ")");
        this.a = errorCode;
    }
}
