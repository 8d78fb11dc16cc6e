/*
 * Runs one of two suspending jobs chosen by kind. For kind 0 it reads the pending error logs from
 * an SsoCommon's repository and serializes them to JSON. It then creates the shared network client
 * if needed and checks connectivity. Finally it either posts the JSON with a send callback or
 * passes the failure callback to a LogSendTask. When there is nothing to send, it cancels and
 * clears SsoCommon.senderLogJob. Any other kind runs ErrorLogLambda(1, …) on the IO dispatcher and
 * returns its NetworkResponse?.
 */
package com.skt.tid.common

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import com.google.android.datatransport.runtime.scheduling.d
import com.google.gson.GsonBuilder
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.PlatformHelper
import com.skt.tid.common.data.ConvertData
import com.skt.tid.common.network.LoggerTransferTask
import com.skt.tid.common.repository.ErrorLogLambda
import com.skt.tid.common.repository.LogSendTask
import com.skt.tid.common.utils.TidSecurityUtils
import com.skt.tid.network.response.NetworkResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogUploadLambda(private val owner: Any, private val kind: Int)  {

    suspend operator fun invoke(): Any? {
        return when(kind) {
            0 -> {
                val ssoCommon = owner as SsoCommon

                val repository = ssoCommon.repository
                // coroutineScope waits for the repository read and any child work before
                // continuing. A null result or an empty id list means there are no logs.
                val convertData = coroutineScope {
                    ErrorLogLambda(0, repository).run()
                } as ConvertData?
                val ids = convertData?.id
                if (convertData != null && ids != null && ids.isNotEmpty()) {
                    TidSecurityUtils.logCommon("Total number of logs : ${ids.size}")

                    val errorString = try {
                        // HTML escaping is disabled so characters such as < and > appear literally
                        // in the payload. A serialization error is logged and nothing is sent.
                        GsonBuilder().disableHtmlEscaping().create().toJson(convertData)
                    } catch (error: Exception) {
                        TidSecurityUtils.logWithTag("CommonUtils", error.message)
                        null
                    }

                    if (errorString != null) {
                        TidSecurityUtils.logCommon("errorString:$errorString")
                        val failCallback = com.google.firebase.platforminfo.c(ssoCommon, 24)
                        val sendCallback = com.bumptech.glide.load.engine.d(convertData, ssoCommon, failCallback, 19)

                        // The client is created once and kept on the SsoCommon instance for later
                        // runs.
                        if (ssoCommon.networkClient == null) {
                            ssoCommon.networkClient = LoggerTransferTask(ssoCommon.context)
                        }
                        val client = ssoCommon.networkClient
                        if (client != null) {
                            val manager = client.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // From API 23 a network counts as connected only when an active
                            // network exists and reports capabilities. Older releases use the
                            // isConnectedOrConnecting flag instead.
                            val isNetworkConnected = if (Build.VERSION.SDK_INT >= 23) {
                                PlatformHelper.getActiveNetwork(manager) != null &&
                                    manager.getNetworkCapabilities(PlatformHelper.getActiveNetwork(manager)) != null
                            } else {
                                val activeNetworkInfo = manager.activeNetworkInfo
                                activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
                            }

                            // Without a network the logs are not sent; the repository task gets the failure callback
                            if (!isNetworkConnected) {
                                repository.scope.launch {
                                    LogSendTask("", repository).resend(failCallback)
                                }
                                // The early return skips the post; the kind 0 branch yields Unit
                                // on every path.
                                return Unit
                            }
                            client.doPostErrorLog(errorString, sendCallback)
                        }
                    }
                } else {
                    TidSecurityUtils.logCommon("No logs to send.")
                    // Clearing the companion field matters because startLogSender creates a job
                    // only when senderLogJob is null.
                    SsoCommon.senderLogJob?.cancel()
                    SsoCommon.senderLogJob = null
                }
                Unit
            }
            else -> withContext(Dispatchers.IO) {
                // owner must be of type d. The result is cast, so anything other than a
                // NetworkResponse or null throws ClassCastException.
                ErrorLogLambda(1, owner as d).run()
            } as NetworkResponse?
        }
    }
}
