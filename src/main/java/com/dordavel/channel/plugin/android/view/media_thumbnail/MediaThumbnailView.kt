/*
 * Shows a message's image or video thumbnail. open() uses isVideo to pick where the url goes,
 * either VideoViewerActivity or Executor.openExternalBrowser, and AttachmentMediaThumbnailView
 * reuses that through its own click handler.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.activity.video.VideoViewerActivity
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.Executor

/**
 * A message's image or video; a tap plays the video in the viewer, or opens the image.
 */
open class MediaThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    var url: String? = null
    /**
     * Set it together with url: false sends the url to the external browser, true to the in-app
     * video viewer.
     */
    var isVideo = false

    init {
        setOnClickListener(ViewClickRouter(this, 9))
    }

    fun open() {
        // Without a url the tap is ignored; reading the property once into a local keeps the null
        // check and the use on the same value.
        val url = url ?: return
        if (isVideo) {
            IntentUtils.setNextActivity(context, VideoViewerActivity::class.java).putExtra("url", url).startActivity()
        } else {
            Executor.openExternalBrowser(context, url)
        }
    }

    companion object {
        @JvmStatic
        fun handleThumbnailClick(view: MediaThumbnailView, clicked: View) {
            view.open()
        }
    }
}
