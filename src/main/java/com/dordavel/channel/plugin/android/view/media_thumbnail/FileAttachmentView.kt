/*
 * Shows an attached file's name as text and, when clicked through its ViewClickRouter, starts
 * DownloadActivity with the file's url, name and MIME type as extras. Set these properties before
 * a click, because without a url the click does nothing.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity
import com.dordavel.channel.plugin.android.util.IntentUtils

/**
 * A file attached to a message, by its name; a tap downloads it.
 */
class FileAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    /**
     * A click needs this to do anything; fileName and mimeType are passed on as they are, null
     * included.
     */
    var url: String? = null
    var fileName: String? = null
    var mimeType: String? = null

    init {
        setOnClickListener(ViewClickRouter(this, 8))
    }

    companion object {
        @JvmStatic
        fun handleAttachmentClick(view: FileAttachmentView, clicked: View) {
            val url = view.url ?: return
            IntentUtils.setNextActivity(view.context, DownloadActivity::class.java)
                .putExtra("url", url)
                .putExtra("fileName", view.fileName)
                .putExtra("mimeType", view.mimeType)
                .startActivity()
        }
    }
}
