/*
 * Exposes the methods that page script may call on the AndroidAppSSO object. Each method logs its
 * argument, and most map the call to a WebViewEvent for the listener. The close, log-in result,
 * open-browser and historyBack-error events lead the handler to finish the activity. The pop-up
 * and person-info events are dropped there, and openTask goes to handleEventWithData instead.
 */
package com.skt.tid.view.webview

import android.webkit.JavascriptInterface
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.webview.WebViewEvent.*

class WebViewJsBridge(val listener: WebViewCallback) {

    @JavascriptInterface
    fun closeWebView()  {
        Debug.d("closeWebView")
        listener.handleEvent(WEBVIEW_MAIN_CLOSE, null)
    }

    @JavascriptInterface
    fun loginResult(loginResult: String?) {
        Debug.d(loginResult)
        listener.handleEvent(WEBVIEW_MAIN_LOGIN_RESULT, loginResult)
    }

    @JavascriptInterface
    fun postMessage(message: String?) {
        Debug.d("Message : " + message ?: "")
    }

    @JavascriptInterface
    fun openBrowser(resultUrl: String?) {
        Debug.d("openBrowser url=" + resultUrl ?: "")
        listener.handleEvent(WEBVIEW_OPEN_BROWSER, resultUrl)
    }

    @JavascriptInterface
    fun getHtml(html: String?) {

    }

    @JavascriptInterface
    fun openPopup(resultUrl: String?) {
        Debug.d("url=" + resultUrl ?: "")
        listener.handleEvent(WEBVIEW_POPUP_OPEN, resultUrl)
    }


    @JavascriptInterface
    fun closePopup() {
        Debug.d("closePopup")
        listener.handleEvent(WEBVIEW_POPUP_CLOSE, null)
    }

    @JavascriptInterface
    fun popupResult(popupResult: String?) {
        Debug.d("popup result = " + popupResult ?: "")
        listener.handleEvent(WEBVIEW_POPUP_RESULT, popupResult)
    }

    @JavascriptInterface
    fun checkTokenResult(result: String?) {
        Debug.d(result)
    }

    @JavascriptInterface
    fun requestPersonInfo(result: String?) {
        Debug.d("requestPersonInfo::result=" + result ?: "")
        listener.handleEvent(WEBVIEW_REQUEST_PERSON_INFO, result)
    }

    @JavascriptInterface
    fun onError(result: String?) {
        Debug.d("onError::result=" + result ?: "")
        // Only the failure of the historyBack() call made by TidWebViewActivity.onBackPressed is
        // forwarded, so on a page without that function, back still closes the activity. A null
        // result becomes "null" and is ignored.
        if(result.toString().contains("historyBack is not defined")) {
            listener.handleEvent(WEBVIEW_HISTORY_BACK_NOT_DEFINED, result)
        }
    }


    @JavascriptInterface
    fun openDialogPopup(result: String?) {
        Debug.d("openDialogPopup::result=" + result ?: "")
        listener.handleEvent(WEBVIEW_DIALOG_POPUP_OPEN, result)
    }

    @JavascriptInterface
    fun sendResult(result: String?) {
        Debug.d("sendResult : " + result ?: "")
    }

    @JavascriptInterface
    fun openTask(taskType: String, result: String) {
        Debug.d("openTask")
        // The payload is decoded with Utils.decodeUTF8 before it reaches the sub web view, while
        // the task type is passed on as given.
        listener.handleEventWithData(WEBVIEW_OPEN_TASK, taskType, Utils.decodeUTF8(result))
    }


}
