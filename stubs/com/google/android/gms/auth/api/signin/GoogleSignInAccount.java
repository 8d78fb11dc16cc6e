// Compile-only stand-in for Play services' GoogleSignInAccount (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.ArrayList;

public final class GoogleSignInAccount {
    public static final android.os.Parcelable.Creator CREATOR = null;

    public GoogleSignInAccount(int version, String id, String idToken, String email, String displayName, Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedId, ArrayList scopes, String givenName, String familyName) {
    }
}
