package io.channel.plugin.android.model.color

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/**
 * A colour either named by the plugin's palette (a colour resource, resolved against the theme of
 * the view that shows it) or given as ARGB.
 */
sealed class ColorSpec {
    data class Semantic(@ColorRes val resId: Int) : ColorSpec()

    data class Argb(@ColorInt val argb: Int) : ColorSpec()

    @ColorInt
    fun toColorInt(context: Context): Int = when (this) {
        is Semantic -> context.getColor(resId)
        is Argb -> argb
    }

    companion object {
        @JvmField
        val TRANSPARENT: ColorSpec = Argb(Color.TRANSPARENT)
    }
}
