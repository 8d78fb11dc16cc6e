/*
 * An AppCompatEditText that, when inflated with attributes, applies a themed background, hint
 * color, text color and compound-drawable tint, and offers ColorSpec setters resolved against this
 * view. The themed state lists keep per-state colors, while the ColorSpec setters apply one color.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.also {
            overrideBackground(this, it)
            // These calls pass ColorStateList values, so they reach the framework overloads and
            // not the deprecated int setter below.
            getThemedStateColorList(this, it, android.R.attr.textColorHint)?.let {
                setHintTextColor(it)
            }
            getThemedStateColorList(this, it, android.R.attr.textColor)?.let {
                setTextColor(it)
            }
            // The TextView constructor has already set any compound drawables from XML by this
            // point, so they receive this tint.
            getThemedColor(this, it, androidx.appcompat.R.attr.drawableTint)?.let {
                setDrawableTint(it)
            }
        }
    }

    @Deprecated("use colorSpec", ReplaceWith("setTextColor(ColorSpec)"))
    override fun setTextColor(@ColorInt color: Int) {
        super.setTextColor(color)
    }

    fun setTextColor(textColor: ColorSpec) {
        super.setTextColor(getThemedColor(this, textColor))
    }

    fun setHintTextColor(hintTextColor: ColorSpec) {
        super.setHintTextColor(getThemedColor(this, hintTextColor))
    }

    @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
    override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setDrawableTint(drawableTintColor: ColorSpec) {
        // Tints only the drawables present now, in start, top, end, bottom order, and skips empty
        // slots; drawables set later stay untinted.
        compoundDrawablesRelative.forEach {
            it?.colorFilter = PorterDuffColorFilter(
                getThemedColor(this, drawableTintColor),
                PorterDuff.Mode.SRC_IN
            )
        }
    }
}
