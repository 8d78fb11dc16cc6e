/*
 * Hands back Glide's request manager for a context, for image loads.
 */
package com.dordavel.channel.plugin.android.manager

import android.content.Context

/** The plugin's image loader. */
object GlideManager {
    @JvmStatic
    fun with(context: Context) = com.bumptech.glide.Glide.with(context)
}
