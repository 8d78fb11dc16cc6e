/*
 * Loads stored token info and, when present, sends the resource request through AuthRepository and
 * forwards its result. Without token info it reports NO_TOKEN to resourceResult.
 */
package com.skt.tid

import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.ResourceResult

/**
 * Requests a resource (url, method, postData) with the stored token info.
 */
internal class ResourceLoginLambda(
    private val authLib: TidAuthLib,
    private val url: String,
    private val method: String,
    private val postData: String,
    private val errorHandler: AuthErrorHandler,
    private val resourceResult: ResourceResult?
) {
    suspend operator fun invoke() {
        val applicationContext = TidAuthLib.mContext
        val tokenStore = TokenStore(applicationContext)

        // Stays null when no token info exists, which the check below relies on.
        var authResult: AuthResult? = null
        val userTokenInfo = tokenStore.loadTokenInfo()

        if (userTokenInfo != null) {
            val repository = AuthRepository()
            // clientId!! throws if no client id has been set.
            val clientId = authLib.clientId!!
            authResult = repository.requestResource(
                applicationContext,
                clientId,
                url,
                userTokenInfo,
                method,
                postData,
                errorHandler
            )

            // Whatever the repository returned, including an error result, is passed to
            // sendResult.
            authLib.sendResult(authResult, resourceResult)
        }

        // Covers the missing-token path, where authResult was never assigned.
        if (authResult == null) {
            authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), resourceResult)
        }
    }
}
