/*
 * Hosts a CustomWebView that loads a log-in URL passed in the launching intent, lets page script
 * call into the app through a bridge object named AndroidAppSSO, and turns page and URL events
 * into one result for TidAuthLib callbacks. The bridge and the URL listener each get their own
 * WebViewEventHandler, and most of their paths end in finishWithResult. The activity passes its
 * pause, resume and destroy steps on to the web view.
 */
package com.skt.tid.view.webview

import android.os.Build
import android.os.Bundle
import com.skt.tid.R
import com.skt.tid.TidAuthLib
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.BaseActivity
import com.skt.tid.view.custom.CustomWebView
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewEvent.*

class TidWebViewActivity : BaseActivity() {

    var webView: CustomWebView? = null

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    // Finishes the activity first, then hands the result to at most one callback. A resource
    // result goes only to presentWebInterfaceResult. Any other event goes to
    // webViewInterfaceResult when it is set, and otherwise to loginProcessResult. If the chosen
    // callback is null, nothing is delivered.
    fun finishWithResult(event: WebViewEvent, message: String?) {
        finish()
        if (WEBVIEW_RESOURCE_RESULT == event) {
            TidAuthLib.getInstance().presentWebInterfaceResult?.onResult(WebProcessResult(event, message))
        } else if (TidAuthLib.getInstance().webViewInterfaceResult != null) {
            TidAuthLib.getInstance().webViewInterfaceResult?.onResult(WebProcessResult(event, message))
        } else if (TidAuthLib.loginProcessResult != null) {
            TidAuthLib.loginProcessResult?.run {
                // With more than one '?', only the part after the first '?' is passed on
                if (Utils.countOccurrences(message ?: "", '?') > 1) {
                    // For example "a?b?c" becomes "b?c". A null message counts as empty, so it is
                    // passed on as null.
                    val result = message?.substring(message.indexOf("?") + 1)
                    onResult(WebProcessResult(event, result))
                } else {
                    onResult(WebProcessResult(event, message))
                }
            }
        }
    }

    // Back navigation is left to the page's own script
    override fun onBackPressed() {
        webView?.loadUrl("javascript:historyBack();")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packageName != com.bumptech.glide.load.resource.bitmap.c.c()) {
                com.bumptech.glide.load.resource.bitmap.c.h(com.bumptech.glide.load.resource.bitmap.c.c())
            }
        }
        setContentView(R.layout.activity_tid_web_view)
        webView = findViewById(R.id.webView)
        // Page script reaches this bridge as the AndroidAppSSO object, and its calls arrive in
        // WebViewEventHandler.handleEvent or handleEventWithData.
        webView?.addJavascriptInterface(
            WebViewJsBridge(WebViewEventHandler(this)),
            "AndroidAppSSO"
        )
        webView?.setOnUrlEvent(WebViewEventHandler(this))
        val intent = intent
        if (intent != null) {
            val url = intent.getStringExtra("INTENT_LOAD_URL")
            // The IVI switch defaults to false and is applied before the URL is loaded.
            if (intent.getBooleanExtra("INTENT_USE_IVI", false))
                webView?.enableUserIVI()
            // A missing or empty URL closes the activity at once with APPVIEW_INVALID_LOGIN_URL
            // and no message.
            if (url.isNullOrEmpty()) {
                finishWithResult(APPVIEW_INVALID_LOGIN_URL, null)
            } else {
                Debug.d("Load Url:$url")
                webView?.load(url)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    com.google.android.material.appbar.a.B(window.decorView)
            }
        } else {
            finishWithResult(WEBVIEW_MAIN_CLOSE, "error=9999&error_description=알 수 없는 오류")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
}
