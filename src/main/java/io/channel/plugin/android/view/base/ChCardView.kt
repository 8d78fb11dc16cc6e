/*
 * A CardView that, when inflated from XML, resolves its foreground drawable and card background
 * from themed attributes once. After that, colors can be set as ColorSpec values, and each one is
 * resolved to a color int against this view by getThemedColor.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView

import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

internal open class ChCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), ChannelThemedView {

    init {
        overrideColors(attrs)
    }

    private fun overrideColors(attrs: AttributeSet?) {
        // Views built in code without attributes keep CardView's own foreground and background.
        if (attrs == null) {
            return
        }

        setForeground(getThemedResourceIdFrom(this, attrs, android.R.attr.foreground))
        // If attributes exist but no card background resolves, the card becomes transparent
        // instead of keeping CardView's default.
        getThemedColor(this, attrs, androidx.cardview.R.attr.cardBackgroundColor)?.let {
            setCardBackgroundColor(it)
        } ?: setCardBackgroundColor(ColorSpec.TRANSPARENT)
    }

    private fun setForeground(resourceId: ResourceId?) {
        // Any other resolved resource kind, or none, leaves the current foreground unchanged.
        if (resourceId is DrawableResourceId) {
            super.setForeground(getThemedDrawable(this, resourceId.resId))
        }
    }

    @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
    override fun setBackgroundColor(@ColorInt color: Int) {
        super.setBackgroundColor(color)
    }

    fun setBackgroundColor(colorSpec: ColorSpec) {
        super.setBackgroundColor(getThemedColor(this, colorSpec))
    }

    @Deprecated("use colorSpec", ReplaceWith("setCardBackgroundColor(ColorSpec)"))
    override fun setCardBackgroundColor(@ColorInt color: Int) {
        super.setCardBackgroundColor(color)
    }

    fun setCardBackgroundColor(colorSpec: ColorSpec) {
        super.setCardBackgroundColor(getThemedColor(this, colorSpec))
    }
}
