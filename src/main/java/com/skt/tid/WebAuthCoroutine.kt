/*
 * Runs the same web-to-web authorization as RedirectAuthCoroutine, except that the caller's
 * landingUri is used directly as the redirect URI and the target link is optional. A saved token
 * is required; every failure goes to sendFailResult with the WebResult, and success opens the
 * returned result in the web view.
 */
package com.skt.tid

import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Utils
import com.skt.tid.view.WebResult

internal class WebAuthCoroutine(
    private val authLib: TidAuthLib,
    private val targetLink: String?,
    private val handler: AuthErrorHandler,
    private val result: WebResult,
    private val landingUri: String,
) {
    suspend operator fun invoke() {
        val tokenInfo =
            TokenStore(TidAuthLib.mContext).loadTokenInfo() ?: run {
                authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), result)
                return
            }
        val builder =
            AuthorizeRequestBuilder(authLib.clientId).apply {
                setRedirectUri(landingUri)
                setResponseType(AuthorizeConstants.RESPONSE_TYPE.CODE)
                setAcrValues(AuthorizeConstants.ACR.POC)
                setDisplay(AuthorizeConstants.DISPLAY.WEBVIEW)
                addWebToWebScope()

                if (!targetLink.isNullOrBlank()) {
                    val landingUrl =
                        Utils.encodeUTF8(Utils.getRedirectScheme(TidAuthLib.mContext) + "/resource")
                    setTargetLinkUri("$targetLink?landing_uri=${landingUrl}")
                }
            }
        val authResult = AuthRepository()
            .requestWeb2Web(TidAuthLib.mContext, authLib.clientId!!, tokenInfo, builder, handler)
        if (authLib.isSuccess(authResult)) {
            // A null result on success opens the web view with an empty string.
            authLib.loadTidWebView(TidAuthLib.mContext, authResult.result ?: "")
        } else {
            authLib.sendFailResult(authResult.errorResponse, result)
        }
    }
}
