/*
 * Starts a web-to-web authorization that redirects back to the app scheme: it loads the saved
 * token, builds a code-type authorize request with the redirect URI and target link, sends it, and
 * on success opens the returned result in the library's web view. Each failure, whether no saved
 * token, an empty redirect URI or a failed request, goes to sendFailResult with the WebResult and
 * ends the call.
 */
package com.skt.tid

import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.WebResult

internal class RedirectAuthCoroutine(
    private val appScheme: String,
    private val authLib: TidAuthLib,
    private val result: WebResult,
    private val handler: AuthErrorHandler,
    private val targetLink: StringBuffer,
) {
    suspend operator fun invoke() {
        val tokenInfo =
            TokenStore(TidAuthLib.mContext).loadTokenInfo() ?: run {
                authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), result)
                return
            }

        val redirectUri = Utils.getRedirectUri(appScheme)
        Debug.e("redirectUri:$redirectUri")
        // An app scheme that yields an empty redirect URI stops the flow with ERROR_INVALID_PATH.
        if (redirectUri.isEmpty()) {
            authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.ERROR_INVALID_PATH), result)
            return
        }
        val builder =
            AuthorizeRequestBuilder(authLib.clientId).apply {
                setRedirectUri(redirectUri)
                setTargetLinkUri(targetLink.toString())
                setResponseType(AuthorizeConstants.RESPONSE_TYPE.CODE)
                setAcrValues(AuthorizeConstants.ACR.POC)
                setDisplay(AuthorizeConstants.DISPLAY.WEBVIEW)
                addWebToWebScope()
            }
        val authResult = AuthRepository()
            .requestWeb2Web(TidAuthLib.mContext, authLib.clientId!!, tokenInfo, builder, handler)
        if (authLib.isSuccess(authResult)) {
            // A success with a null result still opens the web view, with an empty string.
            authLib.loadTidWebView(TidAuthLib.mContext, authResult.result ?: "")
        } else {
            authLib.sendFailResult(authResult.errorResponse, result)
        }
    }
}
