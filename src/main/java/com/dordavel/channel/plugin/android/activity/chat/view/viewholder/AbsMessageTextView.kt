/*
 * Holds the static handler for a message text view's buttons: a button with a url opens that url
 * in an external browser, started from the view's context.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordavel.channel.plugin.android.model.rest.Button
import com.dordavel.channel.plugin.android.util.Executor

/**
 * A message's text with its buttons; a button opens its link.
 */
open class AbsMessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    companion object {
        @JvmStatic
        fun handleButtonClick(view: AbsMessageTextView, button: Button, clicked: View) {
            // A button whose url is null does nothing.
            button.url?.let { Executor.openExternalBrowser(view.context, it) }
        }
    }
}
