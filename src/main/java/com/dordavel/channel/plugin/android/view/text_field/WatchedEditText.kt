/*
 * An edit text that hands callers the whole text as a String after every edit and sets its hint
 * from a ResUtils translation key.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.view.base.ChEditText

/**
 * A text field that reports each change of its text, with a hint given as a translation key.
 */
internal class WatchedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChEditText(context, attrs) {

    fun setWatchedTextChangedListener(listener: (String) -> Unit) {
        // Each call adds one more watcher and leaves earlier ones in place, so calling it twice
        // makes every edit reach both listeners.
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = listener(s?.toString() ?: "")
        })
    }

    fun setHintTextKey(key: String?) {
        // A null key clears the hint instead of looking up a string.
        hint = key?.let { ResUtils.getString(it) }
    }
}
