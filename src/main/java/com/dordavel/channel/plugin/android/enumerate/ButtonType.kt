package com.dordavel.channel.plugin.android.enumerate

/**
 * Preset dialog buttons, with the translation key of their label.
 */
enum class ButtonType(val textKey: String) {
    CANCEL("ch.common.cancel")
}
