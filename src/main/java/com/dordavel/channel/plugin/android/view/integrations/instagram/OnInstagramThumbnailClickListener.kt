package com.dordavel.channel.plugin.android.view.integrations.instagram

import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData

/** What a tap on an Instagram post's thumbnail does with the post. */
fun interface OnInstagramThumbnailClickListener {
    fun onThumbnailClick(data: InstagramData)
}
