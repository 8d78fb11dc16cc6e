package com.skt.tid.view.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import com.skt.tid.TidAuthLib
import com.skt.tid.constants.OIDCConstants
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils

/**
 * The SDK's web view: JavaScript on, pop-up windows in a dialog, and the SDK's redirect scheme
 * turned into UrlLoadInterface calls.
 */
@SuppressLint("SetJavaScriptEnabled")
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    var mSubWebView: WebView? = null
    var dialog: Dialog? = null
    private var urlEvent: UrlLoadInterface? = null

    init {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        webViewClient = CustomWebViewClient(this)
        webChromeClient = CustomWebChromeClient(this, 1)
    }

    fun setOnUrlEvent(listener: UrlLoadInterface) {
        urlEvent = listener
    }

    /** Marks the session as an in-vehicle one for the pages. */
    fun enableUserIVI() {
        settings.userAgentString = settings.userAgentString + " IVI"
    }

    fun load(url: String) = loadUrl(url)

    /** A non-web URL the page moved to: the SDK's redirect scheme or another app's. */
    fun handleScheme(url: String) {
        Debug.d("handleScheme:$url")
        val scheme = Utils.getRedirectScheme(TidAuthLib.mContext)
        val path = Uri.parse(url).path.orEmpty()
        when {
            !url.startsWith(scheme) -> urlEvent?.onUnknownUrl(Uri.parse(url).scheme, url)
            path.endsWith(OIDCConstants.OIDC_REOPEN_IN_APP) -> urlEvent?.onTidLoginResult("REOPEN_INAPP", url)
            path.endsWith(OIDCConstants.OIDC_RESOURCE) -> urlEvent?.onTidResourceResult("RESOURCE", url)
            else -> urlEvent?.onTidLoginResult("LOGIN", url)
        }
    }

    /** openTask from a page: closes the pop-up window and opens a web URL it hands on here. */
    fun handleSubWebView(taskType: String, data: String?) {
        Debug.d("handleSubWebView:$taskType")
        dialog?.dismiss()
        if (Utils.isValidWebUrl(data)) loadUrl(data!!)
    }
}
