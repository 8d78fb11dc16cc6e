/*
 * Runs a blocking OkHttp call off the main thread and copies the response body into the target
 * file. It emits true only when the response succeeded and the copy finished. The client's network
 * interceptor is built with this presenter, and interceptResponse wraps each response body in
 * ProgressResponseBody. That body's source counts bytes as the copy reads them and posts each new
 * percentage through the main-looper handler, ending in the activity's onProgress.
 */
package com.dordavel.channel.plugin.android.activity.download

import android.os.Handler
import android.os.Looper
import com.dordavel.channel.plugin.android.network.ApiCaller
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import rx.Observable
import rx.schedulers.Schedulers
import java.io.File

/**
 * Downloads a file into the given place, telling the screen the progress in percent; the answer
 * is whether the file was saved.
 */
class DownloadPresenter(private val view: DownloadActivity) {

    /**
     * Progress is worked out on the I/O thread; posting through this handler moves the view update
     * onto the main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient.Builder().addNetworkInterceptor(DownloadInterceptor(this)).build()

    /**
     * Nothing runs until someone subscribes. A response outside 200 to 299 gives false, and any
     * exception, such as a failed connection or write, becomes false through onErrorReturn.
     */
    fun download(url: String, target: File): Observable<Boolean> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return@use false
            // The copy reads through the wrapped body, and each read is what drives the progress
            // reports.
            target.outputStream().use { response.body!!.byteStream().copyTo(it) }
            true
        }
    }.onErrorReturn { false }.subscribeOn(Schedulers.io()).observeOn(ApiCaller.MAIN)

    /** A response body that counts what is read of it. */
    class ProgressResponseBody(private val body: ResponseBody, private val presenter: DownloadPresenter) : ResponseBody() {
        // Starts at -1, so the first known percentage, even 0, counts as a change and is posted.
        private var progress = -1

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = object : ForwardingSource(body.source()) {
            private var read = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                read += if (count == -1L) 0 else count
                val length = contentLength()
                // End of stream reports 100. With a known length, 500 of 2000 bytes read gives 25.
                // With an unknown length the last value is kept, so nothing new is posted.
                val percent = if (count == -1L) 100 else if (length > 0) (read * 100 / length).toInt() else progress
                // Only changes are posted, so many small reads within one percent cause a single
                // update.
                if (percent != progress) {
                    progress = percent
                    presenter.main.post(ProgressUpdateRunnable(this@ProgressResponseBody, percent))
                }
                return count
            }
        }.buffer()

        companion object {
            @JvmStatic
            fun updateProgress(body: ProgressResponseBody, progress: Int) {
                body.presenter.view.onProgress(progress)
            }
        }
    }

    companion object {
        @JvmStatic
        fun interceptResponse(presenter: DownloadPresenter, chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            // The status and headers stay as they are; only the body is swapped for the counting
            // one.
            return response.newBuilder().body(ProgressResponseBody(response.body!!, presenter)).build()
        }
    }
}
