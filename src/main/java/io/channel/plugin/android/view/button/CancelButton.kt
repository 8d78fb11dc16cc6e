/*
 * Draws a centred "×" whose background and text take the two colour resources of a Type, which
 * Dark and Light use in opposite roles; the button starts as Light.
 */
package io.channel.plugin.android.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.dordavel.channel.plugin.android.R

/** A close button drawn to stand out: dark over images, light over plain content. */
class CancelButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    enum class Type(val background: Int, val text: Int) {
        Dark(R.color.ch_plugin_popup_close_dark, R.color.ch_plugin_popup_close_light),
        Light(R.color.ch_plugin_popup_close_light, R.color.ch_plugin_popup_close_dark)
    }

    init {
        text = "×"
        gravity = Gravity.CENTER
        setType(Type.Light)
    }

    fun setType(type: Type) {
        // Both colours are resolved through context.getColor on each call, so a later setType
        // fully replaces the earlier one.
        setBackgroundColor(context.getColor(type.background))
        setTextColor(context.getColor(type.text))
    }
}
