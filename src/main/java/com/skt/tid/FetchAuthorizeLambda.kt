/*
 * Runs the login progress request through a new AuthRepository.
 */
package com.skt.tid

import com.skt.tid.network.AuthRepository

internal class FetchAuthorizeLambda(private val authLib: TidAuthLib, private val authHandler: AuthErrorHandler) {
    /**
     * clientId!! throws if no client id has been set.
     */
    suspend operator fun invoke() = AuthRepository().progressLogin(
        TidAuthLib.mContext,
        authLib.clientId!!,
        authHandler
    )
}
