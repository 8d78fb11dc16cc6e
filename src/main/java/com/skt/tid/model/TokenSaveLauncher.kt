/*
 * Starts a coroutine that clears the stored token row and then runs ResultSenderLambda with this
 * launcher's token, verifier and store.
 */
package com.skt.tid.model

import com.skt.tid.ResultSenderLambda
import com.skt.tid.network.response.TokenInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TokenSaveLauncher constructor(
    private val store: TokenStore,
    private val tokenInfo: TokenInfo,
    private val codeVerifier: String?
) {
    /**
     * Must be assigned before launch(), or the lateinit read throws.
     */
    lateinit var scope: CoroutineScope
    /**
     * The delete runs first and finishes before ResultSenderLambda is invoked.
     */
    fun launch() = scope.launch {
        // 기존 토큰 삭제
        TokenTankWorker(DELETE_TOKEN, store).execute()

        // 토큰 저장
        ResultSenderLambda(store, tokenInfo, codeVerifier, 1)()
    }
}
