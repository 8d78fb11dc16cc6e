package com.skt.tid

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.datatransport.runtime.i
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.StatLogServer
import com.skt.tid.common.utils.TidSecurityUtils
import com.skt.tid.constants.LoginType
import com.skt.tid.model.OidcData
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfoGenerator
import com.skt.tid.utils.PKCEHelper
import com.skt.tid.utils.PreferenceUtil
import com.skt.tid.utils.Utils
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.AuthLoginResult
import com.skt.tid.view.IEventLogResult
import com.skt.tid.view.ILoginResult
import com.skt.tid.view.ITidLoginProcessResult
import com.skt.tid.view.ResourceResult
import com.skt.tid.view.WebResult
import com.skt.tid.view.customtab.CustomTabsConnector
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.vo.WebViewResultSwitchMap
import com.skt.tid.view.webview.TidWebViewActivity
import com.skt.tid.view.webview.WebViewEvent
import com.skt.tid.view.webview.WebViewEventSwitchMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

/**
 * The sign-in SDK's facade: set-up, and one entry point for each job (log-in in a Custom Tab,
 * silent log-in, stored token, scope update, web-to-web sign-in, resource call, log-out).
 */
class TidAuthLib {
    var clientId: String? = null
    var eventLogResult: IEventLogResult? = null
    var customTabInterfaceResult: ITidLoginProcessResult? = null
    var webViewInterfaceResult: ITidLoginProcessResult? = null
    var presentWebInterfaceResult: ITidLoginProcessResult? = null
    internal var mAuthorizationService: CustomTabsConnector? = null
    val mAuthIntent = AtomicReference<CustomTabsIntent?>()

    companion object {
        @JvmStatic
        lateinit var mContext: Context

        @JvmField
        val sharedInstance: TidAuthLib = TidAuthLibFactory()

        @JvmStatic
        val version: String? = "2.1.1"

        @JvmStatic
        fun getInstance(): TidAuthLib = sharedInstance

        @JvmStatic
        fun getSharedInstance(): TidAuthLib = sharedInstance

        /** Where the Custom Tab and the web view report the log-in in progress. */
        @JvmStatic
        val loginProcessResult: ITidLoginProcessResult?
            get() = sharedInstance.customTabInterfaceResult

        @JvmStatic
        fun initSDK(context: Context, clientId: String, eventLogResult: IEventLogResult) {
            mContext = context.applicationContext ?: context
            PreferenceUtil.newInstance(mContext)
            DeviceInfoGenerator.setPackageName(mContext.packageName)
            sharedInstance.clientId = clientId
            sharedInstance.eventLogResult = eventLogResult
            if (sharedInstance.mAuthorizationService == null) {
                sharedInstance.mAuthorizationService = CustomTabsConnector(mContext)
            }
        }
    }

    fun setEnableLog(enable: Boolean) {
        Debug.enabled = enable
        TidSecurityUtils.loggingEnabled = enable
    }

    fun setServer(server: AuthRepository.SERVER) {
        AuthRepository.serverUrl = server.hostUrl
        SsoCommon.environment = StatLogServer.valueOf(server.name)
    }

    // ---- jobs -------------------------------------------------------------------------------

    /** Log-in with ID and password in a Custom Tab; the Block Store backup is checked first. */
    fun login(scopes: Set<String>, loginResult: AuthLoginResult) {
        i.retrieveFromBlockStore(mContext, LoginBlockStoreCallback(this, loginResult, scopes))
    }

    /** Silent log-in: user info with the stored token, refreshed first when it has expired. */
    fun getUserInfo(loginResult: AuthLoginResult) {
        val handler = AuthErrorHandler(this, loginResult)
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler,
            block = authorizeResultBlock(FetchAuthorizeLambda(this, handler)::invoke, this, loginResult))
    }

    /** The stored token, or null. */
    suspend fun loadTokenInfo(): TokenInfo? = withContext(Dispatchers.IO) { TokenLoadLambda()() }

    /** Re-consent with a new scope set in the SDK's web view. */
    fun updateScope(scopes: Set<String>, loginResult: AuthLoginResult?) {
        val handler = AuthErrorHandler(this, loginResult)
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) { LoginCoroutine(this@TidAuthLib, scopes, handler, loginResult)() }
    }

    /** Opens a TID web page already signed in; its result comes back to webResult. */
    fun openWebPage(targetLink: String?, webResult: WebResult) {
        val handler = AuthErrorHandler(this, webResult)
        presentWebInterfaceResult = webListener(webResult)
        val landingUri = Utils.getRedirectScheme(mContext) + "/resource"
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) {
            WebAuthCoroutine(this@TidAuthLib, targetLink, handler, webResult, landingUri)()
        }
    }

    /** Opens a TID web page given by its path ("/zone/service/.../page"), already signed in. */
    fun openWebPageByPath(path: String, webResult: WebResult) {
        val handler = AuthErrorHandler(this, webResult)
        presentWebInterfaceResult = webListener(webResult)
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) {
            RedirectAuthCoroutine(path, this@TidAuthLib, webResult, handler, Utils.getTargetLinkUri(path))()
        }
    }

    /** A call to a protected resource (path under the server) with the stored token. */
    fun requestResource(url: String, method: String, postData: String, resourceResult: ResourceResult?) {
        val handler = AuthErrorHandler(this, resourceResult)
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) {
            ResourceLoginLambda(this@TidAuthLib, url, method, postData, handler, resourceResult)()
        }
    }

    /** Log-out at the server; the stored token is deleted. */
    fun logout(result: AuthFailResult?) {
        val handler = AuthErrorHandler(this, result)
        CoroutineScope(Dispatchers.Main).launch(handler.exceptionHandler) { AuthFlowCoroutine(0, this@TidAuthLib, handler)() }
    }

    // ---- parts the flows call ---------------------------------------------------------------

    fun generateLoginRequestData(): LoginRequestData =
        LoginRequestData(Utils.getRedirectScheme(mContext)).apply { codeVerifier = PKCEHelper.codeVerifier }

    /** The Block Store backup's oidcData, or null when the data is not in that form. */
    internal fun isExistRestoreData(data: String): OidcData? = try {
        JSONObject(data).getJSONObject("oidcData").run {
            OidcData(getString("deviceId"), getString("accessToken"), getString("refreshToken"))
        }
    } catch (e: Exception) {
        null
    }

    fun isSuccess(result: AuthResult): Boolean = ErrorResponse.OK(result)

    internal fun launchForLogin(
        requestData: LoginRequestData,
        loginResult: AuthLoginResult?,
        handler: AuthErrorHandler,
        authorize: AuthorizeCoroutine
    ) {
        CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) {
            HandleNetworkResponseLambda(authorize::invoke, this@TidAuthLib, loginResult, requestData)()
        }
    }

    fun sendResult(result: AuthResult, callback: AuthFailResult?) {
        if (callback == null) return
        CoroutineScope(Dispatchers.Main).launch { ResultSenderLambda(this@TidAuthLib, result, callback, 0)() }
    }

    fun sendFailResult(error: ErrorResponse?, callback: AuthFailResult?) {
        if (callback == null) return
        CoroutineScope(Dispatchers.Main).launch { AuthFlowCoroutine(1, callback, error)() }
    }

    fun setCustomTabCallback(type: LoginType, loginResult: ILoginResult) {
        Debug.d("setCustomTabCallback:$type")
        customTabInterfaceResult = object : ITidLoginProcessResult {
            override fun onResult(result: WebProcessResult) {
                when (WebViewResultSwitchMap.`$SwitchMap$com$skt$tid$view$webview$WebViewEvent`[result.event.ordinal]) {
                    2, 3, 4, 6, 7 -> loginResult.onResponse(result.data ?: "")
                    8 -> loginResult.onFailure(ErrorResponse(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL))
                    9 -> loginResult.onFailure(ErrorResponse(ErrorResponse.Code.ERROR_LOAD_CUSTOM_TAB))
                    // Any other event closed the page without a result; a link for the browser opens there.
                    else -> {
                        if (WebViewEventSwitchMap.`$SwitchMap$com$skt$tid$view$webview$WebViewEvent`[result.event.ordinal] == 1) openBrowser(result.data)
                        loginResult.onFailure(ErrorResponse(ErrorResponse.Code.ERROR_EMPTY_RESULT))
                    }
                }
            }
        }
    }

    private fun webListener(webResult: WebResult) = object : ITidLoginProcessResult {
        override fun onResult(result: WebProcessResult) {
            presentWebInterfaceResult = null
            webResult.onResponse(result.data, null)
        }
    }

    private fun openBrowser(url: String?) {
        if (Utils.isValidWebUrl(url)) {
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Opens url in a Custom Tab, or in the SDK's web view when no browser offers Custom Tabs. */
    suspend fun loadTidCustomTab(url: String) {
        withContext(Dispatchers.IO) { AuthFlowCoroutine(2, this@TidAuthLib, url)() }
        val service = mAuthorizationService
        val customTabsIntent = mAuthIntent.get()
        if (service == null || customTabsIntent == null || service.browserPackage.value == null) {
            loadTidWebView(mContext, url)
            return
        }
        val intent = service.createAuthIntent(url, customTabsIntent, LoginErrorParcelable())
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun loadTidWebView(context: Context, url: String) {
        val intent = Intent(context, TidWebViewActivity::class.java)
            .putExtra("INTENT_LOAD_URL", url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The web view handed the page to another app: the link opens there, and the pending job ends as a closed page. */
    fun finishJob(url: String?) {
        webViewInterfaceResult = null
        presentWebInterfaceResult = null
        url?.let { mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        loginProcessResult?.onResult(WebProcessResult(WebViewEvent.WEBVIEW_MAIN_CLOSE))
    }

    fun insertErrorLog(e: Throwable, builder: AuthorizeRequestBuilder?, error: ErrorResponse, uri: String?) {
        Utils.sendErrorLog(mContext, e, builder?.toString(), uri, error.errorCode ?: "")
    }
}
