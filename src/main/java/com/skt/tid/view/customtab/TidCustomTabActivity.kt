/*
 * Sits between the login caller and the browser: it launches a prebuilt Custom Tabs intent, waits
 * while the browser runs, and turns the redirect back into a result for
 * TidAuthLib.loginProcessResult. The intent, URL, error callback and a CustomTabState survive
 * recreation through the saved-instance bundle. The first onResume launches the tab and moves the
 * state to STARTED. The next onResume either parses the redirect URI delivered through onNewIntent
 * or reports WEBVIEW_MAIN_CLOSE, then sets FINISHED and finishes. Failures go to the callback,
 * falling back to loadTidWebView when a URL is known.
 */
package com.skt.tid.view.customtab

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.skt.tid.LoginErrorParcelable
import com.skt.tid.TidAuthLib
import com.skt.tid.exception.TidMessageException
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewEvent

/**
 * 본 클래스는 SDK 내부에서 Custom Tab 을 구현하기 위한 Activity 클래스입니다.
 *
 */
internal class TidCustomTabActivity : AppCompatActivity(){

    companion object {
        const val NOT_SET = 0
        private const val TAG = "TidCustomTabActivity"
        private const val INTENT_AUTH = "INTENT_AUTH"
        private const val INTENT_LOAD_URL = "INTENT_LOAD_URL"
        private const val INTENT_AUTH_STARTED = "INTENT_AUTH_STARTED"
        private const val INTENT_CALLBACK = "INTENT_CALLBACK"
    }

    private var authIntent: Intent? = null
    private var loadUrl: String? = null
    private var callback: LoginErrorParcelable? = null
    /**
     * The state is restored from the bundle, so a recreated activity does not launch the tab a
     * second time.
     */
    private var authState = CustomTabState.NOT_STARTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fresh start reads the extras set by CustomTabsConnector.createAuthIntent. A recreation
        // reads what onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            restoreState(intent?.extras)
        } else {
            restoreState(savedInstanceState)
        }
    }

    private fun restoreState(state: Bundle?) {
        if (state == null) {
            Debug.d(TAG,"state is null")
            finish()
            return
        }

        authIntent = state.getParcelable(INTENT_AUTH)
        loadUrl = state.getString(INTENT_LOAD_URL)
        // A missing or foreign value falls back to NOT_STARTED, which launches the tab on the next
        // onResume.
        authState = state.getSerializable(INTENT_AUTH_STARTED) as? CustomTabState ?: CustomTabState.NOT_STARTED
        callback = state.getSerializable(INTENT_CALLBACK) as? LoginErrorParcelable
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(INTENT_AUTH, authIntent)
        outState.putString(INTENT_LOAD_URL, loadUrl)
        outState.putSerializable(INTENT_AUTH_STARTED, authState)
        outState.putSerializable(INTENT_CALLBACK, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        Debug.d("onDestroy mAuthState:$authState")
        // A rotation recreates the activity from its saved state: the log-in goes on.
        if (!isChangingConfigurations && intent.data == null && authState != CustomTabState.FINISHED){
            // onResume sets FINISHED after it reports, so this close report fires only when the
            // activity is destroyed without redirect data before onResume has finished it.
            TidAuthLib.loginProcessResult?.onResult(
                WebProcessResult(
                    WebViewEvent.WEBVIEW_MAIN_CLOSE))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets onResume and handleResultUri see the redirect data instead of
        // the launch intent, which carries none.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Debug.d(TAG, "onResume getIntent:${intent.data}, mAuthState:${authState}")
        try {
            // The return below skips the FINISHED step, so the activity stays alive beneath the
            // tab.
            if (authState == CustomTabState.NOT_STARTED) {
                try {
                    if (Utils.isValidWebUrl(loadUrl)) {
                        startActivity(authIntent)
                        authState = CustomTabState.STARTED
                        return
                    }
                    else {
                        // An invalid URL becomes a TidMessageException carrying the URL, or an
                        // empty string when the URL is null, and the outer catch handles it.
                        throw TidMessageException(loadUrl ?: "")
                    }

                } catch (e: Exception) {
                    throw e
                }
            } else {
                if (intent.data != null) {
                    handleResultUri()
                } else {
                    // A later resume without redirect data is reported as WEBVIEW_MAIN_CLOSE.
                    TidAuthLib.loginProcessResult?.onResult(
                        WebProcessResult(
                            WebViewEvent.WEBVIEW_MAIN_CLOSE, null))
                }
            }
        } catch (e: Exception) {
            if (e is TidMessageException) {
                callback?.handleLoginError(e)
            } else {
                // Other exceptions, such as startActivity finding no activity for the browser
                // intent, are logged through insertErrorLog with memory information. Loading then
                // falls back to loadTidWebView with the URL, or to the callback when there is no
                // URL. Nothing happens when there is no callback.
                callback?.let { fallback ->
                    val builder = AuthorizeRequestBuilder(TidAuthLib.getSharedInstance().clientId)
                    builder.addedExceptionParams(Utils.getMemoryInfo(TidAuthLib.mContext))
                    TidAuthLib.getSharedInstance().insertErrorLog(e, builder, ErrorResponse(ErrorResponse.Code.ERROR_LOAD_CUSTOM_TAB),  loadUrl?:"")
                    loadUrl?.let {
                        TidAuthLib.getSharedInstance().loadTidWebView(TidAuthLib.mContext, it)
                    }?:run{
                        fallback.handleLoginError(e)
                    }
                }
            }
        }

        // This is reached after a result, a close report or an error. Marking FINISHED stops
        // onDestroy from reporting a second close.
        authState = CustomTabState.FINISHED
        finish()
    }

    private fun handleResultUri() {
        val resultUri = intent.data
        Debug.d(TAG, "resultUri:${resultUri}")
        if (resultUri != null) {

            Debug.d(TAG, "code:${resultUri.getQueryParameter("code")}")

            // Nothing is delivered when no result listener is registered.
            if (TidAuthLib.loginProcessResult != null) {

                val resultStringUri = resultUri.toString()

                if (Utils.countOccurrences(resultStringUri, '?') > 1) {
                    val data = resultStringUri.substring(
                        resultStringUri.indexOf("?")+1,
                        resultStringUri.length)
                    TidAuthLib.loginProcessResult?.onResult(WebProcessResult(WebViewEvent.APPVIEW_MAIN_LOGIN_RESULT, Utils.decodeUTF8(data)))
                } else {
                    TidAuthLib.loginProcessResult?.onResult(
                        WebProcessResult(
                            WebViewEvent.APPVIEW_MAIN_LOGIN_RESULT,
                            Utils.decodeUTF8(resultStringUri)))
                }
            }
        } else {
            callback?.handleLoginError(
               TidMessageException("")
            )
        }
    }
}
