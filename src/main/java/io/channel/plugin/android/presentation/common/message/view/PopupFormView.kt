/*
 * Shows a form as text, one label per line, with any answer from the values map written beside its
 * label.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import io.channel.plugin.android.model.api.Form

/** The form a pop-up message asks for, by its labels. */
class PopupFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    fun setItem(form: Form, values: Map<String, String>?) {
        // Labels Name and Email with values {Name=x} read "Name: x" then "Email"; a null values
        // map leaves every label bare, and null labels give empty text.
        text = form.labels.orEmpty().joinToString("\n") { label -> values?.get(label)?.let { "$label: $it" } ?: label }
    }
}
