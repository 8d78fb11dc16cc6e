// Stand-in of the native string library (libNEJni): the real one is a native binary that can't be had here.
// callProcess hands its argument back unchanged and call__process2 does nothing; no hidden string is decoded.
package com.app.jni;

import android.content.Context;

public class NEJni {
    public static String callProcess(String s) {
        return s;
    }

    public static void call__process2(Context context) {
    }
}
