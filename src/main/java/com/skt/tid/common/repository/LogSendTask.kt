/*
 * Coroutine wrappers around the log tasks. resend deletes the rows whose ids are listed in the key
 * and restarts the log sender when that deletion succeeds. sendInScope inserts the key as a new
 * log.
 */
package com.skt.tid.common.repository

import com.google.firebase.platforminfo.c
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.utils.TidSecurityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the deletion of sent logs and the insertion of a new log in coroutines.
 */
class LogSendTask(
    private val key: String,
    private val repository: ErrorRepository,
) {

    suspend fun resend(failCallback: c) {
        val deletedRow = withContext(Dispatchers.IO) {
            ErrorLogTask(repository, key).deleteErrorLogs()
        }

        val ssoCommon = failCallback.b_2 as SsoCommon

        // The previous sender job is cancelled and cleared whether or not the deletion succeeded.
        SsoCommon.senderLogJob?.cancel()
        SsoCommon.senderLogJob = null

        if (deletedRow == 1) {
            TidSecurityUtils.logCommon("selected logs have been deleted. Retry send remain logs.")
            ssoCommon.startLogSender()
        } else {
            TidSecurityUtils.logCommon("send fail")
        }
    }

    /** resend, started on the repository's scope. */
    fun resendLater(failCallback: c) = repository.scope.launch { resend(failCallback) }

    /**
     * Awaits at once, so the caller suspends until insertErrorLog returns the row id, or 0 for an
     * empty key or a thrown exception.
     */
    suspend fun sendInScope(scope: CoroutineScope): Int = scope.async {
        ErrorLogTask(repository, key).insertErrorLog()
    }.await()

}
