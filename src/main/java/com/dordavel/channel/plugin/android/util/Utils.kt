package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.content.res.Resources

object Utils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** In the system's density, for code with no context at hand. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
