/*
 * A TextView that fills its text from a ResUtils translation key, or from a TextSpec holding
 * either such a key or plain text shown as given.
 */
package com.dordavel.channel.plugin.android.view.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.model.text.TextSpec

/**
 * A text view that also shows translation keys in the user's language.
 */
open class ChTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    fun setTextKey(key: String) {
        text = ResUtils.getString(key)
    }

    fun setTextSpec(textSpec: TextSpec) {
        // A Translate spec goes through setTextKey, so both entry points share the one lookup.
        when (textSpec) {
            is TextSpec.Translate -> setTextKey(textSpec.key)
            is TextSpec.Plain -> text = textSpec.text
        }
    }
}
