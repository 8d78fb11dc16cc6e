package com.skt.tid

import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.TokenInfo

/**
 * userTokenInfo 에 대해 suspend 함수로 동작시킬 람다 클래스
 */
internal class TokenLoadLambda() {
    /**
     * Creates a new TokenStore on every call; the result may be null.
     */
    suspend operator fun invoke(): TokenInfo? {
        val tokenStore = TokenStore(TidAuthLib.mContext)
        return tokenStore.loadTokenInfo()
    }
}
