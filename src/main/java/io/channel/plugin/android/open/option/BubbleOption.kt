package io.channel.plugin.android.open.option

import io.channel.plugin.android.enumerate.BubblePosition

/**
 * Where the bubble pop-up sits: at the top or bottom edge, this many pixels in from it.
 */
data class BubbleOption @JvmOverloads constructor(
    val position: BubblePosition = BubblePosition.TOP,
    val pixelsYMargin: Number = 0
)
