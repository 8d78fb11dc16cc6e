// Stand-in for a Play services client (minified name f) that MainActivity starts when no saved token exists; what it
// loads is not visible, and its service can't be had here, so c(listener) connects to nothing and never calls back.
package com.google.android.gms.cloudmessaging;

import android.content.Context;

public class f {
    public f(Context context) {
    }

    public void c(Object listener) {
    }
}
