/*
 * Shows a media area, a volume toggle, a text and a link, all hidden by reset and filled again by
 * setItem for each message. Taps on the media, volume and link views, plus the two static
 * handlers, become ContentItem values sent to the one callback from setOnContentItemClickListener.
 */
package io.channel.plugin.android.presentation.common.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.model.rest.WebPage
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/**
 * A message over the whole screen: its media (with a volume toggle for a video), its text and its
 * link. Each part reports its click as a ContentItem.
 */
class FullScreenPopupContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    sealed class ContentItem {
        object Media : ContentItem()
        data class Link(val link: String) : ContentItem()
        object Volume : ContentItem()
    }

    /**
     * Shows the preview as text: the file's name or the web page's preview URL.
     */
    private val media = TextView(context).apply {
        gravity = Gravity.CENTER
        setBackgroundColor(context.getColor(R.color.ch_plugin_popup_media))
        setTextColor(context.getColor(R.color.ch_plugin_popup_close_light))
    }
    private val volume = TextView(context).apply { text = "♪" }
    private val text = TextView(context).apply { setTextColor(context.getColor(R.color.ch_plugin_popup_text)) }
    private val link = TextView(context).apply { setTextColor(context.getColor(R.color.ch_plugin_popup_link)) }
    private var onContentItemClick: ((ContentItem) -> Unit)? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColor(R.color.ch_plugin_popup_card))
        // Height 0 with weight 1 lets the media take the space the other rows leave.
        addView(media, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(volume)
        addView(text)
        addView(link)
        // Set once here; the link's listener is set per item instead, since it carries the URL.
        media.setOnClickListener { onContentItemClick?.invoke(ContentItem.Media) }
        volume.setOnClickListener { onContentItemClick?.invoke(ContentItem.Volume) }
        // Starts with every part hidden until setItem.
        reset()
    }

    fun reset() {
        media.text = null
        media.visibility = GONE
        volume.visibility = GONE
        text.text = null
        link.text = null
        link.visibility = GONE
    }

    fun setItem(item: MessageContentItem) {
        // Reset first so nothing from the previous message stays visible.
        reset()
        // Only the first previewable file counts. A previewable file with a null name falls back
        // to the web page's preview URL, and with neither, the media stays hidden.
        val file = item.files?.firstOrNull { it.isPreviewable }
        val preview = file?.name ?: item.webPage?.previewUrl
        if (preview != null) {
            media.text = preview
            media.visibility = VISIBLE
        }
        // The toggle is shown only when that file's type is "video".
        volume.visibility = if (file?.type == "video") VISIBLE else GONE
        text.text = item.text
        item.webPage?.url?.let { url ->
            link.text = url
            link.visibility = VISIBLE
            link.setOnClickListener { onContentItemClick?.invoke(ContentItem.Link(url)) }
        }
    }

    fun setOnContentItemClickListener(listener: (ContentItem) -> Unit) {
        onContentItemClick = listener
    }

    companion object {
        @JvmStatic
        fun handleWebPageClick(webPage: WebPage, content: FullScreenPopupContentView, view: View) {
            // Reports a Link with the given web page's URL; a null URL reports nothing.
            webPage.url?.let { content.onContentItemClick?.invoke(ContentItem.Link(it)) }
        }

        /** The media of the pop-up. */
        @JvmStatic
        fun handleContentClick(content: FullScreenPopupContentView, view: View) {
            // Reports Media whichever view was tapped.
            content.onContentItemClick?.invoke(ContentItem.Media)
        }
    }
}
