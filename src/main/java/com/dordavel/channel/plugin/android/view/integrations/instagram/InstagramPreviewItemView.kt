package com.dordavel.channel.plugin.android.view.integrations.instagram

import android.view.View
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData

/**
 * One Instagram post's thumbnail; a tap hands the post to the listener.
 */
class InstagramPreviewItemView {

    companion object {
        @JvmStatic
        fun handleThumbnailClick(listener: OnInstagramThumbnailClickListener?, data: InstagramData, view: View) {
            listener?.onThumbnailClick(data)
        }
    }
}
