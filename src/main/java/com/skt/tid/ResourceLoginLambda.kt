package com.skt.tid

import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.ResourceResult

/**
 * Requests a resource with the stored token info. The three values are passed to the repository in
 * the order shown.
 */
internal class ResourceLoginLambda(
    private val authLib: TidAuthLib,
    private val firstValue: String,
    private val secondValue: String,
    private val thirdValue: String,
    private val errorHandler: AuthErrorHandler,
    private val resource: ResourceResult?
) {
    suspend operator fun invoke() {
        val applicationContext = TidAuthLib.mContext
        val tokenStore = TokenStore(applicationContext)

        var authResult: AuthResult? = null
        val userTokenInfo = tokenStore.loadTokenInfo()

        // authResult stays null only when no token info is stored, and that case is reported as
        // NO_TOKEN.
        if (userTokenInfo != null) {
            val repository = AuthRepository()
            // Throws NullPointerException if clientId is null.
            val clientId = authLib.clientId!!
            authResult = repository.requestResource(
                applicationContext,
                clientId,
                firstValue,
                userTokenInfo,
                secondValue,
                thirdValue,
                errorHandler
            )

            authLib.sendResult(authResult, resource)
        }

        if (authResult == null) {
            authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), resource)
        }
    }
}
