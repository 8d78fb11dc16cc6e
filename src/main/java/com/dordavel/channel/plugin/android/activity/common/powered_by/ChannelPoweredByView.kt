package com.dordavel.channel.plugin.android.activity.common.powered_by

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.Executor

/**
 * The "powered by" line under the plugin's screens; a tap opens its link.
 */
class ChannelPoweredByView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {
    var url: String? = null

    companion object {
        @JvmStatic
        fun handlePoweredByClick(view: ChannelPoweredByView, clicked: View) {
            view.url?.let { Executor.openExternalBrowser(view.context, it) }
        }
    }
}
