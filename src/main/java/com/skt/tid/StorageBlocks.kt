package com.skt.tid

import com.skt.tid.common.SsoCommon
import com.skt.tid.common.repository.ErrorRepository
import com.skt.tid.model.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Stores [msg] as an error log and starts the log sender when something was stored.
 */
fun storeErrorLogBlock(commons: SsoCommon, msg: String): suspend CoroutineScope.() -> Unit = {
    if (commons.repository.saveErrorLog(msg) > 0) {
        commons.startLogSender()
    }
}

suspend fun ErrorRepository.saveErrorLog(errMsg: String): Int = coroutineScope {
    execute(errMsg) as Int
}

/**
 * Runs the repository work in a child coroutine of the receiver scope and waits for it.
 */
fun ErrorRepository.readErrorLogsBlock(): suspend CoroutineScope.() -> Any? = {
    async { execute(null) }.await()
}

/**
 * Loads the stored token info in a child coroutine of the receiver scope and waits for it.
 */
fun loadTokenInfoBlock(store: TokenStore): suspend CoroutineScope.() -> Any? = {
    async { store.loadTokenInfo() }.await()
}
