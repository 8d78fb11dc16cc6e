/*
 * Holds the error-log repository and the lazily created upload client for one context, and starts
 * the log sender unless a job is already recorded in the companion object.
 */
package com.skt.tid.common

import android.content.Context

import com.skt.tid.storeErrorLogBlock
import com.skt.tid.common.network.LoggerTransferTask
import com.skt.tid.common.repository.ErrorRepository
import com.skt.tid.common.utils.TidSecurityUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SsoCommon (val context: Context) {

    val repository =  ErrorRepository(context)
    var networkClient: LoggerTransferTask? = null

    companion object {
        /**
         * Shared by every SsoCommon instance; startLogSender sets it and LogUploadLambda clears it
         * when no logs remain.
         */
        var senderLogJob : Job? = null
        var environment = StatLogServer.PROD
    }

    /** Stores an error log and starts the sender. */
    suspend fun requestError(msg: String) = coroutineScope { storeErrorLogBlock(this@SsoCommon, msg)(this) }

    fun startLogSender() {
        try {
            senderLogJob?.let {
                TidSecurityUtils.logCommon("senderLogJob is Running")
            } ?: kotlin.run {
                // Starting lazily means senderLogJob is assigned before the body runs, so the
                // upload code that cancels and nulls it always sees this job.
                senderLogJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
                    LogUploadLambda(this@SsoCommon, 0)()
                }
                senderLogJob?.start()
            }
        } catch (exception: Exception) {
            // Exceptions while creating or starting the job are logged, not rethrown.
            TidSecurityUtils.logWithTag("_SSOCommon_", exception.message)
        }
    }
}
