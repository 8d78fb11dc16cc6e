package com.google.android.gms.common.internal.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

// The app's helper (a minifier filed it under this name): debug log, network type, notification state, opening a link outside.
public final class b {

    // debug switch: set when the device's debug setting is on
    public static boolean debug = false;

    // the registered network callback
    public static ConnectivityManager.NetworkCallback networkCallback;

    public static void a(String message) {
        if (debug) {
            Log.d("Tdeal", String.valueOf(message));
        }
    }

    // notification state handed to the page
    public static String notificationsEnabled(Context context) {
        return String.valueOf(NotificationManagerCompat.from(context).areNotificationsEnabled());
    }

    // network type: 0 mobile, 1 Wi-Fi, 100 none
    @SuppressWarnings("deprecation")
    public static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 100;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 100;
    }

    // the FIDO authenticator's key alias in AndroidKeyStore: "aaid|keyID"
    public static String keyAlias(String aaid, String keyId) {
        return aaid + "|" + keyId;
    }

    // deletes the FIDO key under this alias; false when there is none
    public static boolean deleteKey(String alias) {
        try {
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                return false;
            }
            keyStore.deleteEntry(alias);
            return true;
        } catch (java.security.GeneralSecurityException | java.io.IOException e) {
            a("key not deleted: " + e);
            return false;
        }
    }

    // opens a link or an app scheme in another app
    public static void openExternally(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            a("no app for " + url);
        }
    }
}
