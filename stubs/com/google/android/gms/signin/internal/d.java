// Compile-only stand-in for Play services' sign-in RecordConsentByConsentResultResponse (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.signin.internal;

import java.util.ArrayList;

public final class d {
    public d(String token, ArrayList<String> grantedScopes) {
    }
}
