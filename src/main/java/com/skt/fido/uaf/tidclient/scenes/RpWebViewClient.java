package com.skt.fido.uaf.tidclient.scenes;

import android.webkit.WebViewClient;

/**
 * Keeps page loads inside the web view: kind 0 for the RP consent screen, kind 1 for a sign-in
 * pop-up window.
 */
public final class RpWebViewClient extends WebViewClient {
    public final int kind;

    public RpWebViewClient(int kind) {
        this.kind = kind;
    }
}
