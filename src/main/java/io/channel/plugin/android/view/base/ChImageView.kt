/*
 * An AppCompatImageView that, when inflated, applies a themed image tint and then a themed
 * background, and lets callers tint with a ColorSpec. Tinting takes two paths: the XML tint goes
 * through the image tint list, while the public setter uses a color filter.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import io.channel.plugin.android.model.color.ColorSpec

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        attrs?.also {
            getThemedStateColorList(this, it, androidx.appcompat.R.attr.tint)?.let {
                setTint(it)
            }
            overrideBackground(this, it)
        }
    }

    @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
    override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setTint(colorSpec: ColorSpec?) {
        // A null spec clears only the color filter; a tint list set from XML stays in place.
        if (colorSpec == null) {
            super.setColorFilter(null)
        } else {
            super.setColorFilter(getThemedColor(this, colorSpec), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Code inside this class must pass a typed value, because a bare null matches both setTint
     * overloads.
     */
    private fun setTint(colorStateList: ColorStateList?) {
        if (colorStateList == null) {
            super.setImageTintList(null)
        } else {
            super.setImageTintList(colorStateList)
            super.setImageTintMode(PorterDuff.Mode.SRC_IN)
        }
    }
}
