/*
 * Owns the helper for the SDKOidcDB database and loads the cached TokenInfo from it through
 * TokenTankWorker.
 */
package com.skt.tid.model

import android.content.Context
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase
import com.skt.tid.network.response.TokenInfo
import kotlinx.coroutines.coroutineScope

/**
 * Token store backed by the local SDKOidcDB database.
 */
class TokenStore constructor(
    internal val context: Context
) {
    /**
     * Db helper
     */
    val dbHelper: AsmDatabase = AsmDatabase(context, "SDKOidcDB", null, 1, 1)

    /**
     * coroutineScope keeps the caller's dispatcher, so the database read blocks the calling
     * thread. The result is null when no row exists.
     */
    suspend fun loadTokenInfo() = coroutineScope {
        TokenTankWorker(GET_TOKEN, this@TokenStore).execute() as TokenInfo?
    }
}
