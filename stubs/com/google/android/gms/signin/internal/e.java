// Compile-only stand-in for Play services' sign-in SignInResponse (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.signin.internal;

public final class e {
    public e(int version, com.google.android.gms.common.a connectionResult, com.google.android.gms.common.internal.o resolveAccountResponse) {
    }
}
