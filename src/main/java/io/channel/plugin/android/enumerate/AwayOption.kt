/*
 * Declares an enum whose only constant is ACTIVE.
 */
package io.channel.plugin.android.enumerate

enum class AwayOption {
    ACTIVE
}
