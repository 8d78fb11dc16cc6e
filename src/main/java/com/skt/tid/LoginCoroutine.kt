/*
 * Reopens login to update scopes for a user who already has stored token info. It asks the
 * repository to prepare an authorize login URL for the scope set. On success it registers a
 * LoginResultHandler as the ID/password custom tab callback and then loads the web view. A missing
 * token or failed result goes to loginResult instead.
 */
package com.skt.tid

import com.skt.tid.constants.LoginType
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.AuthLoginResult

internal class LoginCoroutine(
    private val authLib: TidAuthLib,
    private val scopeSet: Set<String>,
    private val errorHandler: AuthErrorHandler,
    private val loginResult: AuthLoginResult?
) {
    suspend operator fun invoke() {
        val applicationContext = TidAuthLib.mContext
        val repository = AuthRepository()
        val tokenStore = TokenStore(applicationContext)
        
        // 로그인이 된적이 있는지 판단하기 위해 사용자 토큰 정보(헤더 정보)를 사용.
        val userTokenInfo = tokenStore.loadTokenInfo()
        // Without stored token info it reports NO_TOKEN and returns before any network call.
        if (userTokenInfo == null) {
            authLib.sendFailResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN), loginResult)
            return
        }

        // The same request data goes to the repository call and to LoginResultHandler, so both
        // work from one request.
        val loginRequestData = authLib.generateLoginRequestData()
        val clientId = authLib.clientId!!
        val authResult = repository.prepareAuthorizeLoginUpdateScope(
            applicationContext,
            clientId,
            loginRequestData,
            userTokenInfo,
            scopeSet,
            errorHandler
        )

        if (authLib.isSuccess(authResult)) {
            // 정상 케이스
            // AuthLoginResult 콜백을 복원 후 로그인창 열기.
            val onLoginCallback = LoginResultHandler(authLib, applicationContext, loginRequestData, loginResult)
            // The callback is registered before the web view is loaded, so the result handler
            // exists once the login page opens.
            authLib.setCustomTabCallback(LoginType.ID_PWD_LOGIN, onLoginCallback)

            // 로그인창을 열기
            val loginUri = authResult.result ?: ""
            authLib.loadTidWebView(applicationContext, loginUri)

        } else {
            // 에러 발생 케이스
            val errorRes = authResult.errorResponse
            authLib.sendFailResult(errorRes, loginResult)
        }
    }
}
