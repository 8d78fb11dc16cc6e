/*
 * Turns redirect URIs from the login pages into a token exchange, another web hop or a failure. A
 * code ends the flow. A turl opens that page in a web view with a /reOpenInApp callback and stores
 * rurl. A later /reOpenInApp redirect reopens the stored rurl in a custom tab. redirectUrl and
 * loginRequestData carry state between these calls, so the turl response has to come before
 * /reOpenInApp.
 */
package com.skt.tid

import android.content.Context
import android.net.Uri
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.PKCEHelper
import com.skt.tid.utils.Utils
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.ILoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginResultHandler(val lib: TidAuthLib, context: Context, authorizeRequestData: LoginRequestData, val callback: AuthFailResult?) : ILoginResult {

    var loginRequestData: LoginRequestData = authorizeRequestData
    var redirectUrl: String? = null

    override fun onFailure(errorResponse: ErrorResponse) {
        lib.sendFailResult(errorResponse, callback)
    }

    override fun onResponse(authResult: String) {
        val uri = Uri.parse(authResult)

        val paths = uri.path ?: ""
        val code = uri.getQueryParameter("code") ?: ""
        val turl = uri.getQueryParameter("turl") ?: ""
        val rurl = uri.getQueryParameter("rurl") ?: ""
        val handler = AuthErrorHandler(lib, callback)

        // Branches are checked in order, so a URI holding both code and turl takes the code
        // branch. One with neither, and no /reOpenInApp path, fails as an empty result.
        when {
            code.isNotBlank() -> {
                // A callback that is itself an ILoginResult gets the raw redirect and does its own
                // exchange.
                if (callback is ILoginResult) {
                    callback.onResponse(authResult)
                } else {
                    // exchange the authorization code for tokens
                    val authorizeRequestBuilder = AuthorizeRequestBuilder(lib.clientId)
                    authorizeRequestBuilder.redirectUri = loginRequestData.redirectUri
                    authorizeRequestBuilder.grantType = AuthorizeConstants.GRANT.CODE
                    authorizeRequestBuilder.authCode = code
                    // The exchange needs the original PKCE verifier; a null verifier throws here,
                    // before the coroutine starts.
                    authorizeRequestBuilder.codeVerifier = loginRequestData.codeVerifier!!

                    CoroutineScope(Dispatchers.IO).launch(handler.exceptionHandler) {
                        val result = AuthRepository().processAuthorizeWithToken(
                            TidAuthLib.mContext,
                            authorizeRequestBuilder,
                            loginRequestData.codeVerifier,
                            AuthorizeConstants.GRANT.CODE,
                            handler
                        )
                        lib.sendResult(result, callback)
                    }
                }
                // This runs right after the launch, while the exchange finishes later on IO.
                lib.customTabInterfaceResult = null
            }
            turl.isNotBlank() -> {
                // open the target page in the web view; it comes back through /reOpenInApp
                val reOpenAuthorization = AuthorizeRequestBuilder(lib.clientId)
                val scheme = Utils.getRedirectScheme(TidAuthLib.mContext)
                reOpenAuthorization.callbackUrl = "${scheme}/reOpenInApp"
                // Stored even when turl is invalid, for the later /reOpenInApp redirect.
                redirectUrl = rurl

                if (Utils.isValidWebUrl(turl)) {
                    // turl is expected to already have a query, since the callback parameters are
                    // joined with &.
                    lib.loadTidWebView(TidAuthLib.mContext, turl + "&" + reOpenAuthorization.queryParams)
                } else {
                    lib.sendFailResult(ErrorResponse(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL), callback)
                }
            }
            paths.endsWith("/reOpenInApp") -> {
                val reOpenAuthorization = AuthorizeRequestBuilder(lib.clientId)
                val scheme = Utils.getRedirectScheme(TidAuthLib.mContext)

                val reOpenLogin = LoginRequestData(scheme)
                val codeVerifier = loginRequestData.codeVerifier
                // Keeps the current verifier so the later code exchange matches the original
                // challenge.
                reOpenLogin.codeVerifier = if (codeVerifier.isNullOrEmpty()) PKCEHelper.codeVerifier else loginRequestData.codeVerifier
                loginRequestData = reOpenLogin

                Debug.d("reOpen InApp -> loading url:$authResult")
                if (Utils.isValidWebUrl(redirectUrl)) {
                    val sb = StringBuilder("$redirectUrl&${reOpenAuthorization.queryParams}")
                    if (!uri.query.isNullOrBlank()) {
                        sb.append("&" + uri.query)
                    }
                    val url = sb.toString()
                    CoroutineScope(Dispatchers.Main).launch {
                        lib.loadTidCustomTab(url)
                    }
                } else {
                    lib.sendFailResult(ErrorResponse(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL), callback)
                }
            }
            else -> {
                lib.sendFailResult(ErrorResponse(ErrorResponse.Code.ERROR_EMPTY_RESULT), callback)
            }
        }
    }
}
