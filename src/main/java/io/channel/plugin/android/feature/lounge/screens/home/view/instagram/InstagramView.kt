package io.channel.plugin.android.feature.lounge.screens.home.view.instagram

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram

/**
 * The channel's Instagram on the home: its account and how many posts it shows.
 */
class InstagramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    init {
        setPadding(32, 24, 32, 24)
    }

    fun setInstagram(instagram: Instagram) {
        text = "@${instagram.username ?: ""} · ${instagram.media?.size ?: 0}"
    }

    fun clear() {
        text = null
    }
}
