package com.dordavel.channel.plugin.android.activity.language_selector

import android.view.View
import com.dordavel.channel.plugin.android.model.rest.Language

/**
 * The language selector's rows: each entry is a language, and a tap hands it to the selector.
 */
class LanguageSelectorViewHolder {

    class LanguageEntry(val language: Language) {
        companion object {
            @JvmStatic
            fun handleEntryClick(entry: LanguageEntry, onSelect: (Language) -> Unit, view: View) {
                onSelect(entry.language)
            }
        }
    }
}
