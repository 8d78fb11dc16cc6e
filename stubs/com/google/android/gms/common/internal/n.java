// Compile-only stand-in for Play services' ResolveAccountRequest (read by ParcelCreator); nothing in the app runs it.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class n {
    public n(int version, Account account, int sessionId, GoogleSignInAccount signInAccount) {
    }
}
