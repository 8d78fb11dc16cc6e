package io.channel.plugin.android.model.text

/**
 * A text to show: a translation key, or plain text.
 */
sealed class TextSpec {
    data class Translate(val key: String) : TextSpec()

    data class Plain(val text: String?) : TextSpec()
}
