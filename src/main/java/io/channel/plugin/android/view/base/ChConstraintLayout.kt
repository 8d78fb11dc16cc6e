/*
 * A ConstraintLayout that applies a themed background from its XML attributes when constructed and
 * takes background colors as ColorSpec values, resolving each to a color int against this view.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.also {
            overrideBackground(this, it)
        }
    }

    /**
     * Kept for raw color ints but deprecated to steer callers to the ColorSpec overload; it
     * forwards the value unchanged.
     */
    @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
    override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }
}
