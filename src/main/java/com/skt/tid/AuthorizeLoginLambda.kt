/*
 * Builds coroutine bodies for the login flow. One awaits an auth request and passes its result to
 * the library. The other checks the prepared login url, registers a LoginResultHandler as the
 * ID/password custom-tab callback, and then opens the tab.
 */
package com.skt.tid

import com.skt.tid.constants.LoginType
import com.skt.tid.exception.TidMessageException
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.AuthFailResult
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [request] and hands the received [AuthResult] to [callback].
 */
fun authorizeResultBlock(
    request: suspend () -> AuthResult,
    lib: TidAuthLib,
    callback: AuthFailResult
): suspend CoroutineScope.() -> Unit = {
    val result = request()
    lib.sendResult(result, callback)
}

/**
 * Opens the login url returned by the prepare call in a custom tab.
 */
fun prepareAuthorizeLoginBlock(
    response: NetworkResponse,
    lib: TidAuthLib,
    loginRequestData: LoginRequestData,
    callback: AuthFailResult?
): suspend CoroutineScope.() -> Unit = {
    val url = response.response
    Debug.d("prepareAuthorizeLogin completed. loading url:$url")
    if (!Utils.isValidWebUrl(url)) {
        // A bad url stops the flow before any callback is registered, and the url itself becomes
        // the exception message.
        throw TidMessageException(url)
    }
    lib.setCustomTabCallback(
        LoginType.ID_PWD_LOGIN,
        LoginResultHandler(lib, TidAuthLib.mContext, loginRequestData, callback)
    )
    lib.loadTidCustomTab(url)
}
