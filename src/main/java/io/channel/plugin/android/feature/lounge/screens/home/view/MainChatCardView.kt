/*
 * Shows one chat as a line of text and hands its chat id to the tap and long-press callbacks. The
 * id comes from the last setItem, so a tap before it, or on an item whose chatId is null, reaches
 * no callback.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * The card of the user's main chat: a tap opens it, a long press offers to leave it.
 */
class MainChatCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private var item: ChatMessageContentItem? = null
    private var onChatClick: ((String) -> Unit)? = null
    private var onChatLongClick: ((String) -> Unit)? = null

    init {
        setPadding(32, 32, 32, 32)
        setOnClickListener { item?.chatId?.let { onChatClick?.invoke(it) } }
        // The long press counts as handled only when there is an id and a long-press callback ran;
        // otherwise the listener returns false.
        setOnLongClickListener { item?.chatId?.let { onChatLongClick?.invoke(it) } != null }
    }

    fun setOnChatClick(listener: (String) -> Unit) {
        onChatClick = listener
    }

    fun setOnChatLongClick(listener: (String) -> Unit) {
        onChatLongClick = listener
    }

    fun setItem(item: ChatMessageContentItem) {
        this.item = item
        // Null parts are dropped, so a missing name gives just the text and both missing give an
        // empty line.
        text = listOfNotNull(item.name, item.text).joinToString(": ")
    }
}
