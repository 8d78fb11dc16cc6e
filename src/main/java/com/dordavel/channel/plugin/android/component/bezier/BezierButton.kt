package com.dordavel.channel.plugin.android.component.bezier

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * A round-cornered button; its click is handed to the listener it is given, with itself.
 */
class BezierButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    companion object {
        @JvmStatic
        fun handleButtonClick(button: BezierButton, listener: View.OnClickListener?, view: View) {
            listener?.onClick(button)
        }
    }
}
