package com.bumptech.glide.load.resource.bitmap;

import android.app.Application;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.webkit.WebView;

/** Outlined platform calls of API 28 and above. */
public final class c {
    private c() {
    }

    /** The current signers of a package. */
    public static Signature[] i(SigningInfo info) {
        return info == null ? null : info.getApkContentsSigners();
    }

    /** Run once before the app's first web view; what it wraps is not visible in the app, so it does nothing. */
    public static void f() {
    }

    /** This process's name. */
    public static String c() {
        return Application.getProcessName();
    }

    /** Keeps this process's web view data apart from the main process's. */
    public static void h(String suffix) {
        WebView.setDataDirectorySuffix(suffix);
    }
}
