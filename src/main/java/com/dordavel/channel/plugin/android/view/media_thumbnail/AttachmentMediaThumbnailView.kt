package com.dordavel.channel.plugin.android.view.media_thumbnail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter

/**
 * An image or video attached to a message, shown like a message's media.
 */
class AttachmentMediaThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MediaThumbnailView(context, attrs) {

    init {
        setOnClickListener(ViewClickRouter(this, 7))
    }

    companion object {
        @JvmStatic
        fun handleThumbnailClick(view: AttachmentMediaThumbnailView, clicked: View) {
            view.open()
        }
    }
}
