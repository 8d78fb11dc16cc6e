/*
 * Hosts a WebView that loads the URL passed in INTENT_URL, first seeding a cookie for that URL's
 * host when one is supplied. It keeps the INTENT_FIDO_RESULT string so that JsBridge can return
 * it. Page scripts reach JsBridge under the name rpclient, and its postMessage sets this
 * activity's result and finishes the activity. The back button walks the WebView history before
 * leaving the activity.
 */
package com.skt.fido.uaf.tidclient.scenes;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;
import com.skt.fido.uaf.tidclient.util.BaseActivity;
import com.skt.tid.IdResources;
import com.skt.tid.LayoutResources;

public class RpCustomWebActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public WebView webView;
    public String fidoResult;
    public CookieManager cookieManager;

    @Override
    public final void onBackPressed() {
        // Pages visited inside the WebView are unwound one at a time, and back closes the activity
        // only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_in_web);
        webView = (WebView) findViewById(IdResources.webview);
        findViewById(IdResources.close).setOnClickListener(new ActionClickListener(this, 3));

        WebView.setWebContentsDebuggingEnabled(true);

        //deafult setting - JavaScript enable
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE fetches every resource from the network, and MIXED_CONTENT_NEVER_ALLOW
        // blocks http subresources on an https page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setTextZoom(100); // 단말의 폰트 크기 설정을 따라가지 않고 기본 크기를 유지
        webView.setWebViewClient(new RpWebViewClient(0));
        webView.setWebChromeClient(new RpChromeClient());
        // The bridge is added before loadUrl so that the name rpclient exists when the page's
        // scripts first run.
        webView.addJavascriptInterface(new JsBridge(this), "rpclient");
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("INTENT_URL");
            String cookie = getIntent().getStringExtra("INTENT_COOKIE");

            fidoResult = getIntent().getStringExtra("INTENT_FIDO_RESULT");

            // INTENT_URL is required, because Uri.parse throws on null; the host it yields is the
            // domain the cookie is stored under.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            if (!TextUtils.isEmpty(cookie)) {
                cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(host, cookie);
                CookieManager.getInstance().flush();
            }

            webView.loadUrl(url);
        } else {
            finish();
        }
    }

}
