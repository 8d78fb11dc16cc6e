package io.channel.plugin.android.view.base

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes

object ViewBaseUtils {
    /** A drawable of the plugin's resources, for a view that is not itself a ChannelThemedView. */
    @JvmStatic
    fun getDrawable(view: View, owner: View, @DrawableRes drawableResId: Int): Drawable =
        requireNotNull(owner.context.getDrawable(drawableResId))
}
