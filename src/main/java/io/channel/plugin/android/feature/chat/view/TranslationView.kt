package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordavel.channel.plugin.android.store.SettingsStore

/**
 * The "translate" switch under a message: a tap shows the messages translated, or as written.
 */
class TranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    companion object {
        @JvmStatic
        fun handleTranslationClick(view: TranslationView, clicked: View) {
            val showTranslation = SettingsStore.get().showTranslation
            showTranslation.set(!showTranslation.get())
        }
    }
}
