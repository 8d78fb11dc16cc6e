/*
 * Logs the user out: loads the stored token on the IO dispatcher, POSTs its refresh token to the
 * logout path with the access token as a Bearer header, then deletes the stored token. With no
 * stored token it reports NO_TOKEN through sendFailResult and sends nothing. The outcome goes to
 * sendResult, as OK for a 2xx or 302 answer and as the server's converted error otherwise.
 */
package com.skt.tid.network

import com.skt.tid.AuthErrorHandler
import com.skt.tid.model.DELETE_TOKEN
import com.skt.tid.model.TokenStore
import com.skt.tid.model.TokenTankWorker
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Log-out: the server ends the session of the stored token, then the token row is deleted. */
internal class RequestLogout(
    private val store: TokenStore,
    private val repository: AuthRepository,
    private val clientId: String,
    private val handler: AuthErrorHandler
) {
    suspend operator fun invoke() {
        val tokenInfo = withContext(Dispatchers.IO) { store.loadTokenInfo() }
        if (tokenInfo == null) {
            handler.authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), handler.authFailResult)
            return
        }
        val url = "/oidc/v10/logout"
        val builder = AuthorizeRequestBuilder(clientId).setRefreshToken(tokenInfo.refreshToken)
        handler.storeRequest(url, builder)
        val headers = hashMapOf("Authorization" to "Bearer " + tokenInfo.accessToken)
        val response = AuthRepository.executeRequest(url, "POST", headers, builder)
        // Runs after the request returns, whatever its status, so a rejected logout still clears
        // the local token.
        withContext(Dispatchers.IO) { TokenTankWorker(DELETE_TOKEN, store).execute() }
        val result = if (response.HTTP_SUCCESS) AuthResult(ErrorResponse(ErrorResponse.Code.OK)) else AuthResult(response)
        handler.authLib.sendResult(result, handler.authFailResult)
    }
}
