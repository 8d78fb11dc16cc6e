package com.dordavel.channel.plugin.android.model.rest.media.instagram

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia

/** The channel's Instagram account and its latest posts. */
data class Instagram(val username: String? = null, val media: List<InstagramData>? = null) : LoungeMedia

/** One Instagram post: its thumbnail and its link. */
data class InstagramData(val id: String? = null, val thumbnailUrl: String? = null, val permalink: String? = null)
