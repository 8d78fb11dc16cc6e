/*
 * Posts a gzip-compressed error-log payload to the environment's SDK error-log endpoint on a
 * background IO coroutine, and hands off to a resend task when the post does not succeed.
 * doPostErrorLog launches sendErrorLog on this class's scope. sendErrorLog takes the callback and
 * SsoCommon out of the holder, builds the request with the companion's gzip and writeBody helpers,
 * then reads the whole response. A response whose success flag is true calls holder.j(); a false
 * flag, an unparsable body or an I/O failure starts LogSendTask on the repository's scope instead.
 */
package com.skt.tid.common.network

import android.content.Context
import androidx.annotation.Keep
import com.bumptech.glide.load.engine.d
import com.google.firebase.platforminfo.c
import com.google.gson.Gson
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.repository.LogSendTask
import com.skt.tid.common.utils.TidSecurityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream

class LoggerTransferTask(val context: Context) {

    /**
     * Dispatchers.IO keeps the blocking HttpURLConnection work off the caller's thread.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * launch POST Send Error Log Job
     */
    fun doPostErrorLog(data: String, holder: d) {
        // Returns at once; the outcome shows only through holder.j() or the resend path.
        scope.launch {
            sendErrorLog(data, holder)
        }
    }

    private fun sendErrorLog(payload: String, holder: d) {
        // Both casts run before the blank check and outside the try, so a holder with other field
        // types throws out of the coroutine instead of reaching enqueue.
        val callback = holder.d_2 as c
        val sso = holder.c_2 as SsoCommon
        // A blank payload neither sends nor enqueues anything.
        if(payload.isBlank()) return
        var iStream: InputStream? = null

        /**
         * SendTask enqueued
         */
        fun enqueue() {
            val repository = sso.repository
            // The resend runs on the repository's own scope, not on this class's scope.
            repository.scope.launch { LogSendTask("", repository).resend(callback) }
        }

        try {
            val requestURL = SsoCommon.environment.url + "/sdk/api/v10/sdk-error-log"
            TidSecurityUtils.logCommon("requestURL:$requestURL")
            (URL(requestURL).openConnection() as HttpURLConnection).apply {
                setRequestProperty("Accept", "application/json; charset=utf-8")
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("content-encoding", "gzip")
                connectTimeout = timeoutMs
                readTimeout = timeoutMs
                requestMethod = "POST"
                doOutput = true
                useCaches = false
                instanceFollowRedirects = false
                TidSecurityUtils.logCommon("requestData:$payload")
                val bytes = gzip(payload.toByteArray())
                // Fixed-length mode takes the compressed size, so compression must finish before
                // the body is written.
                setFixedLengthStreamingMode(bytes.size)
                writeBody(this, bytes)

                // Reading responseCode sends the request and waits for the reply, bounded by
                // timeoutMs.
                val responseCode = responseCode

                // A 2xx code reads the normal body; any other code reads the error stream, which
                // may be null and then raises IOException below, leading to enqueue.
                iStream = if (responseCode in 200..299) {
                    this.inputStream
                } else {
                    this.errorStream
                }

                val stream = iStream ?: throw IOException("Input stream must not be null")
                val reader: Reader = BufferedReader(InputStreamReader(stream))
                val buffer = CharArray(1024)
                val builder = StringBuilder()
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) break
                    builder.append(buffer, 0, read)
                }

                val responseText = builder.toString()
                TidSecurityUtils.logCommon("response:$responseText")
                // Any parse failure, including a null result from empty text that makes
                // data.success throw, is rethrown as IOException so the outer catch enqueues a
                // resend.
                try {
                    val data = Gson().fromJson(responseText, ResponseData::class.java)
                    if (data.success) {
                        holder.j()
                    } else {
                        enqueue()
                    }
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        } catch (e: IOException) {
            enqueue()
        } catch (e: JSONException) {
            enqueue()
        } finally {
            closeQuietly(iStream)
        }
    }

    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: IOException) {
            // ignore
        }
    }

    private companion object {
        /**
         * 15 seconds gives 15000 ms, used for both the connect and read timeouts.
         */
        private val timeoutMs = TimeUnit.SECONDS.toMillis(15).toInt()

        /**
         * use closes the GZIPOutputStream before toByteArray, so the gzip trailer is already in
         * bos when it is read.
         */
        private fun gzip(bytes: ByteArray): ByteArray =
            ByteArrayOutputStream().use { bos ->
                GZIPOutputStream(bos).use {
                    it.write(bytes)
                    it.flush()
                }
                bos.toByteArray()
            }

        /**
         * A failing write propagates to sendErrorLog's IOException handler; only errors from close
         * are swallowed.
         */
        private fun writeBody(conn: HttpURLConnection, bytes: ByteArray) {
            var stream: OutputStream? = null
            try {
                stream = conn.outputStream
                stream.write(bytes)
                stream.flush()
            } finally {
                try {
                    stream?.close()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * Gson fills only success and ignores any other fields in the response JSON.
     */
    @Keep
    private data class ResponseData(
        val success: Boolean
    )
}
