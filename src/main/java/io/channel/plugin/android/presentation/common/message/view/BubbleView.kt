/*
 * Fills a name, a text and a link line from a MessageContentItem; the link is shown only when the
 * item's web page has a URL. Link taps on the view itself and calls to handleWebPageClick both
 * reach the single callback set by setOnLinkClickListener.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.model.rest.WebPage
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/** A message in a bubble: the sender's name, the text and the link of its web page, if any. */
class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val name = TextView(context).apply { setTextColor(context.getColor(R.color.ch_plugin_popup_text)) }
    private val text = TextView(context).apply { setTextColor(context.getColor(R.color.ch_plugin_popup_text)) }
    private val link = TextView(context).apply { setTextColor(context.getColor(R.color.ch_plugin_popup_link)) }
    /**
     * Read at tap time, so it may be set before or after setItem.
     */
    private var onLinkClick: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(name)
        addView(text)
        addView(link)
    }

    fun setItem(item: MessageContentItem) {
        name.text = item.name
        text.text = item.text
        val url = item.webPage?.url
        link.text = url
        link.visibility = if (url == null) GONE else VISIBLE
        // Each setItem replaces the listener so that it carries that item's URL.
        link.setOnClickListener { url?.let { onLinkClick?.invoke(it) } }
    }

    fun setOnLinkClickListener(listener: (String) -> Unit) {
        onLinkClick = listener
    }

    companion object {
        @JvmStatic
        fun handleWebPageClick(webPage: WebPage, bubble: BubbleView, view: View) {
            // Uses the URL of the given webPage, not of the shown item; a null URL does nothing.
            webPage.url?.let { bubble.onLinkClick?.invoke(it) }
        }
    }
}
