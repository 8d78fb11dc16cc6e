/*
 * Awaits a suspending network request, then either runs the authorize-login block or converts the
 * failed response into an ErrorResponse for the fail callback.
 */
package com.skt.tid

import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.network.response.convertToErrorResponse
import com.skt.tid.view.AuthFailResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HandleNetworkResponseLambda(
    private val request: suspend () -> NetworkResponse,
    private val authLib: TidAuthLib,
    private val failResult: AuthFailResult?,
    private val requestData: LoginRequestData,
) {
    suspend operator fun invoke() {
        val response = request()

        if (response.HTTP_SUCCESS) {
            // On success the block from prepareAuthorizeLoginBlock is built and invoked with the
            // Main-dispatcher coroutine scope as its argument.
            withContext(Dispatchers.Main) {
                prepareAuthorizeLoginBlock(response, authLib, requestData, failResult)(this)
            }
        } else {
            // The failure path stays on the caller's dispatcher.
            val errorRes = response.convertToErrorResponse()
            authLib.sendFailResult(errorRes, failResult)
        }
    }
}
