/*
 * Sends a login authorize request for the library's client id, with the display mode chosen from
 * variant: 0 gives APPVIEW and every other value NATIVEVIEW.
 */
package com.skt.tid

import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.request.LoginRequestData

internal class AuthorizeCoroutine(
    private val authLib: TidAuthLib,
    private val request: LoginRequestData,
    private val scopes: Set<String>?,
    private val handler: AuthErrorHandler,
    private val variant: Int,
) {
    /**
     * clientId is forced non-null, so a library without a client id throws before any request is
     * sent.
     */
    suspend operator fun invoke() =
        AuthRepository().requestLoginAuthorize(
            TidAuthLib.mContext,
            authLib.clientId!!,
            request,
            when (variant) {
                0 -> AuthorizeConstants.DISPLAY.APPVIEW
                else -> AuthorizeConstants.DISPLAY.NATIVEVIEW
            },
            scopes,
            handler
        )
}
