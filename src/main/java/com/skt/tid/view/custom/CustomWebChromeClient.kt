/*
 * Supplies WebView chrome callbacks whose behaviour depends on a mode fixed at construction: 1 for
 * a CustomWebView host, 2 for a TdealWebView host, and 0 for the pop-up WebView that mode 1
 * creates itself. In mode 1, a window.open request builds a full-screen Dialog around a new sub
 * WebView and hands that WebView back through the WebViewTransport message. The pop-up gets a
 * mode-0 client, so closing it dismisses the host's dialog. Mode 2 opens new windows in a fresh
 * WebView, consumes console messages and forwards file chooser requests to the host's handler. The
 * remaining cases fall through to the WebChromeClient defaults.
 */
package com.skt.tid.view.custom

import android.annotation.SuppressLint
import android.app.Dialog
import android.net.Uri
import android.os.Message
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.skt.fido.uaf.tidclient.scenes.RpWebViewClient
import com.skt.tid.view.webview.WebViewJsBridge
import com.weldano.tdeal.ExternalLinkWebViewClient
import com.weldano.tdeal.TdealWebView

@SuppressLint("SetJavaScriptEnabled")
internal class CustomWebChromeClient(@JvmField val host: WebView, private val mode: Int) :
    WebChromeClient() {

    /**
     * 다음과 같은 케이스에서 호출된다.
     * - 사용자가 JavaScript window.open() 메서드를 사용하여 새로운 창을 열 때
     * - 사용자가 임베디드 웹 콘텐츠에 포함된 링크를 클릭하거나 특정 작업을 수행하여 새로운 창을 열 때
     * - 앱이 임베디드 웹 콘텐츠에서 팝업 창을 열어야 할 때
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // The mode never changes after construction, so each instance always takes the same branch
        // here. Mode 1 requires a CustomWebView host; any other host makes the cast throw
        // ClassCastException.
        when (mode) {
            MODE_CUSTOM_VIEW -> {
                val customWebView = host as CustomWebView
                // The host keeps both the pop-up and its dialog, so the pop-up's own mode-0 client
                // can later reach them through the same host to dismiss and destroy them.
                customWebView.mSubWebView = WebView(customWebView.context)

                // The pop-up may run scripts and call window.open itself, and it never uses the
                // HTTP cache.
                customWebView.mSubWebView?.settings?.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }

                // The MATCH_PARENT width and height are written back to the window attributes, so
                // the dialog covers the screen instead of wrapping the WebView.
                customWebView.dialog = Dialog(customWebView.context).apply {
                    setContentView(customWebView.mSubWebView!!)

                    val attr = window?.attributes?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    window?.attributes = attr
                }

                // Mode 0 routes the pop-up's window.close() to the onCloseWindow branch that
                // dismisses this dialog and destroys the sub WebView.
                customWebView.mSubWebView?.webChromeClient = CustomWebChromeClient(customWebView, MODE_SUB_WINDOW)
                customWebView.mSubWebView?.webViewClient = RpWebViewClient(1)
                // Scripts in the pop-up reach a WebViewJsBridge under the global name
                // AndroidAppSSO.
                customWebView.mSubWebView?.addJavascriptInterface(
                    WebViewJsBridge(com.google.firebase.platforminfo.c(customWebView, 27)),
                    "AndroidAppSSO"
                )

                customWebView.dialog?.setOnDismissListener(WebViewDismissListener(customWebView, 0))
                customWebView.dialog?.show()

                // WebView expects the new view to be put into the WebViewTransport carried by
                // resultMsg and the message to be sent. Returning true then confirms that a window
                // was created. A null resultMsg fails this cast.
                val transport = (resultMsg?.obj) as WebView.WebViewTransport
                transport.webView = customWebView.mSubWebView
                resultMsg!!.sendToTarget()

                return true
            }

            MODE_TDEALWEBVIEW -> {
                com.google.android.gms.common.internal.service.b.a("onCreateWindow : ")
                val context = (host as TdealWebView).context
                // The new window's content goes into a plain WebView that is not added to any
                // layout here. It gets an ExternalLinkWebViewClient holding this client only after
                // the transport message has been sent.
                val externalLinkWebView = WebView(context)
                val transport = (resultMsg?.obj) as WebView.WebViewTransport
                transport.webView = externalLinkWebView
                resultMsg!!.sendToTarget()

                externalLinkWebView.webViewClient = ExternalLinkWebViewClient(this)
                return true
            }
            else -> {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            }
        }
    }

    /**
     * 다음과 같은 케이스에서 호출된다.
     * - 사용자가 window.close() 메서드를 호출하여 창을 닫을 때
     * - 임베디드 창이나 팝업 창을 명시적으로 닫아야 할 때
     * - 임베디드 웹 콘텐츠 내에서 사용자가 특정 작업을 수행하여 창을 닫도록 해야 할 때
     */
    override fun onCloseWindow(window: WebView?) {
        when (mode) {
            MODE_CUSTOM_VIEW -> {
                // Mode 1 handles the host page's own window: it dismisses the dialog, destroys the
                // closing view and drops the pop-up reference.
                super.onCloseWindow(window)
                val customWebView = host as CustomWebView
                customWebView.dialog?.dismiss()
                window?.destroy()

                customWebView.mSubWebView = null
            }

            // Mode 0 belongs to a pop-up, so the host it was built with owns the dialog to dismiss
            // and the sub WebView to destroy.
            MODE_SUB_WINDOW -> {
                val customWebView = host as CustomWebView
                customWebView.dialog?.dismiss()
                customWebView.mSubWebView?.destroy()
                window?.destroy()
            }

            else -> {
                super.onCloseWindow(window)
            }
        }

    }



    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        when (mode) {
            // Returning true marks the console message as handled, so WebView does not print it
            // itself.
            MODE_TDEALWEBVIEW -> {
                com.google.android.gms.common.internal.service.b.a("WebChromeClient.onConsoleMessage message : " + consoleMessage.message() + " - Line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId())
                return true
            }
            else -> {
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        when (mode) {
            // Returning false here, as in onJsConfirm and onJsPrompt, lets WebView show its own
            // default dialog.
            MODE_TDEALWEBVIEW -> {
                com.google.android.gms.common.internal.service.b.a("WebChromeClient.onJsAlert message : $message")
                return false
            }
            else -> {
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        when (mode) {
            MODE_TDEALWEBVIEW -> {
                return false
            }
            else -> {
                return super.onJsConfirm(view, url, message, result)
            }
        }
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        when (mode) {
            MODE_TDEALWEBVIEW -> {
                return false
            }
            else -> {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }
        }
    }

    /**
     * 다음과 같은 케이스에서 호출된다.
     * - 임베디드 웹 콘텐츠에서 사용자가 파일을 업로드하려는 경우
     * - 임베디드 웹 콘텐츠에서 사용자가 파일을 선택하거나 첨부하려는 경우
     * - 양방향 데이터 교환이 필요한 웹 애플리케이션과 통합된 경우
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        when (mode) {
            MODE_TDEALWEBVIEW -> {
                val tdealWebView = host as TdealWebView
                // The callback is stored on the host. Under the WebChromeClient contract,
                // returning true below means this stored callback must be answered later, with the
                // chosen URIs or null.
                tdealWebView.filePathCallback = filePathCallback
                val acceptTypes = fileChooserParams.acceptTypes
                if (acceptTypes != null && tdealWebView.handler != null) {
                    val msg: Message = Message()
                    if (acceptTypes[0] == "image/*") {
                        //이미지 선택/촬영을 위한 선택사항 출력
                        msg.what = 3100
                    } else if (acceptTypes[0] == "video/*") {
                        //동영상 선택/촬영을 위한 선택사항 출력
                        msg.what = 3200
                    }
                    msg.obj = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                    tdealWebView.handler?.sendMessage(msg)
                }
                return true
            }
            else -> {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
    }

    /**
     * These are the mode values for the constructor. Value 0 is passed here for pop-ups created in
     * mode 1.
     */
    companion object {
        private const val MODE_SUB_WINDOW = 0
        private const val MODE_CUSTOM_VIEW = 1
        private const val MODE_TDEALWEBVIEW = 2
    }

}
