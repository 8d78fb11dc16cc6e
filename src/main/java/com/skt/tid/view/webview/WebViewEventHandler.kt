/*
 * Turns bridge calls and URL events from TidWebViewActivity's web view into calls back on that
 * activity. Most of them go to finishWithResult, which closes the activity and reports the event.
 */
package com.skt.tid.view.webview

import android.app.Activity
import android.content.Intent
import com.skt.tid.TidAuthLib
import com.skt.tid.utils.Debug
import com.skt.tid.view.custom.UrlLoadInterface
import com.skt.tid.view.webview.WebViewEvent.*

class WebViewEventHandler(val activity: TidWebViewActivity) : WebViewCallback, UrlLoadInterface {

    override fun handleEvent(type: WebViewEvent, result: String?) {
        Debug.d(">>Type : " + type + ", result : " + result)
        // The page's pop-ups open and close in the web view's own dialog (window.open): its pop-up
        // and person-info requests leave the log-in page open.
        when (type) {
            WEBVIEW_POPUP_OPEN, WEBVIEW_DIALOG_POPUP_OPEN, WEBVIEW_POPUP_CLOSE, WEBVIEW_POPUP_RESULT,
            WEBVIEW_REQUEST_PERSON_INFO -> return
            else -> {}
        }
        // Methods called from page script run on a background thread of the WebView, so finishing
        // is posted to the UI thread.
        activity.runOnUiThread {
            activity.finishWithResult(type, result)
        }
    }

    // Sub-tasks go to the web view and leave the activity open.
    override fun handleEventWithData(type: WebViewEvent, taskType: String, data: String?) {
        activity.webView?.handleSubWebView(taskType, data)
    }

    override fun onTidLoginResult(type: String?, result: String?) {
        if ("REOPEN_INAPP" == type) {
            activity.finishWithResult(WEBVIEW_REOPEN_INAPP_RESULT, result)
        } else {
            activity.finishWithResult(APPVIEW_MAIN_LOGIN_RESULT, result)
        }
    }

    override fun onTidResourceResult(type: String?, result: String?) {
        activity.finishWithResult(WEBVIEW_RESOURCE_RESULT, result)
    }

    // Unlike the other paths, this one skips finishWithResult. The URL is returned to the caller
    // as the "result" extra with RESULT_OK, and TidAuthLib.finishJob receives it after finish.
    override fun onUnknownUrl(type: String?, url: String?) {
        Debug.d(">>Type : " + type + ", Url : " + url)
        val intent = Intent()
        intent.putExtra("result", url)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        TidAuthLib.getInstance().finishJob(url)
    }
}
