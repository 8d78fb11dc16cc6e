/*
 * Routes WebView navigations by scheme: http and https URLs fall through to the default
 * WebViewClient handling, while any other scheme goes to the owning CustomWebView's handleScheme
 * and the load is cancelled by returning true. Both overloads of shouldOverrideUrlLoading apply
 * the same test, so WebView versions that call either one behave alike.
 */
package com.skt.tid.view.custom;

import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class CustomWebViewClient extends WebViewClient {
    public final CustomWebView webView;

    public CustomWebViewClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (view != null) {
            // A null request becomes the string "null", which is not a network URL, so it is still
            // passed to handleScheme.
            String url = String.valueOf(request == null ? null : request.getUrl());
            if (!URLUtil.isNetworkUrl(url)) {
                this.webView.handleScheme(url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view == null || url == null || URLUtil.isNetworkUrl(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        this.webView.handleScheme(url);
        return true;
    }
}
