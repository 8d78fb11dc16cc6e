/*
 * Drives TdealWebView's page loads through the view's shared fields pageStarted, pageFinished,
 * context and handler. On each page start it sets pageStarted, injects the view's init and user
 * scripts and passes the URL to ChannelIO.setPage. On the first page finish it hands a value read
 * from SharedPreferences to setChatInfo and then removes that entry. Links that don't start with
 * "http" go to b.openExternally instead of loading, URLs equal to one of three strings are
 * answered from bundled assets, and SSL errors cancel the load. A lost renderer is posted to the
 * view's handler as message 4100, and the keys, file names and response fields come from
 * NEJni.callProcess.
 */
package com.weldano.tdeal;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.jni.NEJni;
import com.dordavel.channel.plugin.android.ChannelIO;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class TdealWebViewClient extends WebViewClient {

    public final TdealWebView webView;

    public TdealWebViewClient(TdealWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        com.google.android.gms.common.internal.service.b.a("onPageStarted : " + url);
        webView.pageStarted = true;
        // Both scripts are injected at the start of every load, so each new page gets them again.
        webView.injectInitScript();
        webView.injectUserScript();
        ChannelIO.setPage(url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The preferences file name and key both come from NEJni.callProcess and are fetched
        // before super runs.
        final String prefKey = NEJni.callProcess("");
        final String prefsName = NEJni.callProcess("");
        super.onPageFinished(view, url);
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + url);
        // Runs only for the first finished page in this view's life: pageFinished is set below and
        // this client never resets it, so later loads skip the hand-off.
        if (!webView.pageFinished) {
            String chatInfo = "";
            try {
                // Mode 0 is MODE_PRIVATE. Any exception leaves chatInfo empty, and setChatInfo is
                // still called with it.
                chatInfo = webView.context.getSharedPreferences(prefsName, 0).getString(prefKey, "");
            } catch (Exception e) {
                // keep the empty default
            }
            webView.setChatInfo(chatInfo);
            webView.pageFinished = true;
            String savedInfo = "";
            try {
                savedInfo = webView.context.getSharedPreferences(prefsName, 0).getString(prefKey, "");
            } catch (Exception e) {
                // keep the empty default
            }
            // The entry is read again after setChatInfo, and only a non-empty value leads to its
            // removal, so a missing key causes no write.
            if (!savedInfo.equals("")) {
                // the stored value is used only once
                try {
                    SharedPreferences.Editor editor = webView.context.getSharedPreferences(prefsName, 0).edit();
                    editor.remove(prefKey);
                    // apply() commits to the in-memory preferences at once and writes to disk in
                    // the background.
                    editor.apply();
                } catch (Exception e) {
                    // ignore preference failures
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + url);
        // Returning true stops the WebView from loading the URL itself after it is handed to
        // b.openExternally. Returning false lets http and https pages load normally.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            com.google.android.gms.common.internal.service.b.openExternally(webView.context, url);
            return true;
        }
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + error.getUrl());
        // cancel() refuses the certificate, so a page with an SSL error does not load. Its URL
        // goes to b.a first.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // This one header entry, with its name and value from NEJni.callProcess, is attached to
        // every asset response.
        HashMap<String, String> map = new HashMap<>();
        map.put(NEJni.callProcess(""), NEJni.callProcess(""));
        WebResourceResponse response = null;
        try {
            // known URLs are served from the bundled assets
            InputStream inputStream;
            // Matching uses exact string equality, so the same address with a different query or
            // fragment is not served from assets.
            if (url.equals(NEJni.callProcess(""))) {
                inputStream = webView.context.getAssets().open(NEJni.callProcess(""));
            } else if (url.equals(NEJni.callProcess(""))) {
                inputStream = webView.context.getAssets().open(NEJni.callProcess(""));
            } else if (url.equals(NEJni.callProcess(""))) {
                inputStream = webView.context.getAssets().open(NEJni.callProcess(""));
            } else {
                inputStream = null;
            }
            // With no match the stream stays null, and the request falls through to super, which
            // loads it normally. A failed asset open prints the stack trace and falls through the
            // same way.
            if (inputStream != null) {
                // The asset is served with status 200; its MIME type, encoding and reason phrase
                // come from NEJni.callProcess.
                response = new WebResourceResponse(NEJni.callProcess(""), NEJni.callProcess(""), 200,
                        NEJni.callProcess(""), map, inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null == response ? super.shouldInterceptRequest(view, request) : response;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + errorCode);
        com.google.android.gms.common.internal.service.b.a("description is " + description);
        com.google.android.gms.common.internal.service.b.a("failingUrl is " + failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + error.getDescription() + NEJni.callProcess("") + error.getErrorCode());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        StringBuilder message = new StringBuilder(NEJni.callProcess(""))
                .append(errorResponse.getReasonPhrase());
        String separator = NEJni.callProcess("");
        com.google.android.gms.common.internal.service.b.a(
                message.append(separator)
                        .append(errorResponse.getData())
                        .append(separator)
                        .append(errorResponse.getStatusCode())
                        .append(separator)
                        .append(request.getUrl())
                        .toString()
        );
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Message msg;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String url = view.getUrl();
            // Only with a handler does it post the message, with what 4100 and the last URL in
            // obj, and return true to say the app has dealt with the lost renderer. Returning
            // false lets the system end the app's process.
            if (webView.handler != null) {
                msg = new Message();
                msg.what = 4100;
                msg.obj = url;
                webView.handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }
}
