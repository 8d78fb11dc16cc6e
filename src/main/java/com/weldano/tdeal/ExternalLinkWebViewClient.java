/*
 * Catches every URL the WebView would load and hands it to an outside activity through an Intent,
 * so no page is opened inside the WebView itself.
 */
package com.weldano.tdeal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.jni.NEJni;
import com.skt.tid.view.custom.CustomWebChromeClient;

public final class ExternalLinkWebViewClient extends WebViewClient {

    /**
     * Only its host field is used, and it must be a TdealWebView, whose context starts the
     * activity.
     */
    public final CustomWebChromeClient chromeClient;

    public ExternalLinkWebViewClient(CustomWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + url);
        // The Intent's action comes from NEJni.callProcess(""), and the URL becomes its data.
        Intent intent = new Intent(NEJni.callProcess(""));
        intent.setData(Uri.parse(url));
        // A failed cast throws ClassCastException, which is not caught; when no activity can
        // handle the Intent, the stack trace is printed and the URL is dropped.
        try {
            ((TdealWebView) this.chromeClient.host).context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returning true stops the WebView from loading the URL, even when starting the activity
        // failed.
        return true;
    }
}
