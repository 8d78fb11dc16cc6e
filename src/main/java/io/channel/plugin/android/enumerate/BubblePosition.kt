/*
 * Declares an enum of two positions, TOP and BOTTOM.
 */
package io.channel.plugin.android.enumerate

enum class BubblePosition {
    TOP,
    BOTTOM
}
