package com.skt.tid.view.custom

import android.content.DialogInterface

/** Frees the pop-up window's web view when its dialog goes away. */
internal class WebViewDismissListener(private val webView: CustomWebView, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        webView.mSubWebView?.destroy()
        webView.mSubWebView = null
        webView.dialog = null
    }
}
