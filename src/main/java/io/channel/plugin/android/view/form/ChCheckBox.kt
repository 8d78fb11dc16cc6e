package io.channel.plugin.android.view.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox

/**
 * A form's check box; a tap on its row turns it over.
 */
class ChCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CheckBox(context, attrs) {

    companion object {
        @JvmStatic
        fun handleCheckClick(checkBox: ChCheckBox, view: View) {
            checkBox.toggle()
        }
    }
}
