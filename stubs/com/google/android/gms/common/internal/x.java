// Compile-only stand-in for Play services' ConnectionInfo (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

import android.os.Bundle;

public final class x {
    public Bundle a;
    public com.google.android.gms.common.c[] b;
    public int c;
    public com.google.android.gms.common.internal.c d;
}
