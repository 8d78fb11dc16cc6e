package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton

/**
 * A form's radio button; a tap on its row chooses it.
 */
class ChRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioButton(context, attrs) {

    companion object {
        @JvmStatic
        fun handleRadioClick(radioButton: ChRadioButton, view: View) {
            radioButton.isChecked = true
        }
    }
}
