/*
 * Handles data read from block store by logging whether it parses as restore data, then always
 * starts a login.
 */
package com.skt.tid

import com.skt.tid.utils.Debug
import com.skt.tid.view.AuthLoginResult

internal class LoginBlockStoreCallback(
    private val authLib: TidAuthLib,
    private val loginResult: AuthLoginResult?,
    private val scopes: Set<String>
) : (@ParameterName(name = "data") String) -> Unit {
    override fun invoke(data: String) {
        // 단말에 저장된 데이터를 확인할 수 있다.
        Debug.d("blockStore retrieveData length:${data.length}")

        // Blank data skips the restore check. The parse result is only logged and does not change
        // the login launched below.
        if (data.isNotBlank()) {
            val restoreData = authLib.isExistRestoreData(data)
            if (restoreData != null) {
                Debug.d("restoreData deviceId: ${restoreData.deviceId}")
            } else {
                Debug.d("restoreData is not OIDCData format.")
            }
        }

        // Each invocation creates fresh request data and a new error handler, shared by the
        // coroutine and launchForLogin.
        val requestData = authLib.generateLoginRequestData()
        val authHandler = AuthErrorHandler(authLib, loginResult)
        val authorize = AuthorizeCoroutine(authLib, requestData, scopes, authHandler, 0)
        authLib.launchForLogin(requestData, loginResult, authHandler, authorize)
    }
}
