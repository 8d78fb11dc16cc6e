package com.skt.tid.view.vo

import com.skt.tid.view.webview.WebViewEvent

/** An event of the Custom Tab or the SDK web view, with the data it carries. */
class WebProcessResult @JvmOverloads constructor(val event: WebViewEvent, val data: String? = null)
