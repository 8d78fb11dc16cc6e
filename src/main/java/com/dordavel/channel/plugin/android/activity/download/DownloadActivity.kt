/*
 * Shows the file name, a 0 to 100 progress bar and a cancel label, then subscribes to
 * DownloadPresenter.download for a file in the app's downloads directory. The presenter reports
 * progress through onProgress, and a DownloadResultAction built with this activity receives the
 * outcome. savedFile records the target, so cancelling or a failed result can delete a partly
 * written file. onDestroy unsubscribes, so the result is not delivered after the screen is gone.
 */
package com.dordavel.channel.plugin.android.activity.download

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.util.ResUtils
import rx.Subscription
import java.io.File

/**
 * Downloads a chat's file ("url", saved as "fileName", of "mimeType") into the app's downloads,
 * showing the progress; the close button stops it. It ends with a toast that tells how it went.
 */
class DownloadActivity : Activity() {

    /**
     * Created with this activity before onCreate runs; the presenter only keeps the reference and
     * calls onProgress later.
     */
    private val presenter = DownloadPresenter(this)
    private lateinit var progressBar: ProgressBar
    private var subscription: Subscription? = null
    /**
     * Set before the download starts, so a cancel or a failure can remove a partly written file.
     */
    var savedFile: File? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url").orEmpty()
        // Without a fileName extra, the text after the last slash is used: a url ending in
        // /files/report.pdf saves as report.pdf.
        val fileName = intent.getStringExtra("fileName") ?: url.substringAfterLast('/')
        val mimeType = intent.getStringExtra("mimeType")
        // A maximum of 100 lets the presenter's percentages go straight into progress.
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = fileName })
            addView(progressBar)
            addView(TextView(context).apply {
                text = ResUtils.getString(context, "ch.common.cancel")
                setPadding(0, 32, 0, 0)
                setOnClickListener(ViewClickRouter(this@DownloadActivity, 5))
            })
        })
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used then.
        val target = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir, fileName)
        savedFile = target
        subscription = presenter.download(url, target).subscribe(DownloadResultAction(this, url, fileName, mimeType))
    }

    fun onProgress(progress: Int) {
        progressBar.progress = progress
    }

    override fun onDestroy() {
        // Stops delivery of the result, so nothing acts on an activity that has been destroyed.
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun handleViewClick(activity: DownloadActivity, view: View) {
            // Stops delivery of the result first, then removes the partly written file before
            // closing.
            activity.subscription?.unsubscribe()
            activity.savedFile?.delete()
            activity.finish()
        }

        @JvmStatic
        fun handleDownloadResult(activity: DownloadActivity, url: String?, fileName: String?, mimeType: String?, result: Boolean?) {
            // A null result counts as a failure, like false: the failure text is shown, the file
            // is deleted and RESULT_CANCELED is returned.
            val key = if (result == true) "ch.file.download.success" else "ch.file.download.fail"
            if (result != true) activity.savedFile?.delete()
            Toast.makeText(activity, ResUtils.getString(activity, key), Toast.LENGTH_SHORT).show()
            activity.setResult(if (result == true) RESULT_OK else RESULT_CANCELED)
            activity.finish()
        }
    }
}
