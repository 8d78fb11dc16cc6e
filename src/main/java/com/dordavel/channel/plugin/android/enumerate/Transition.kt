package com.dordavel.channel.plugin.android.enumerate

/**
 * How a plugin screen enters or leaves.
 */
enum class Transition {
    NONE,
    SLIDE_FROM_BOTTOM,
    SLIDE_FROM_RIGHT
}
