package io.channel.plugin.android.selector

import android.content.Context
import android.graphics.Color
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.bind.Binder
import io.channel.plugin.android.model.color.ColorSpec

object ColorSelector {

    /**
     * Runs the action with the channel's colour for the selected tab; without a valid one, the
     * plugin's navy.
     */
    fun bindChannelTabColor(context: Context, action: (ColorSpec) -> Unit): Binder = bindChannel { channel ->
        val argb = channel?.color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        action(argb?.let { ColorSpec.Argb(it) } ?: ColorSpec.Semantic(R.color.ch_bgtxt_navy_normal))
    }
}
