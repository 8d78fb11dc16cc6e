package io.channel.plugin.android.feature.lounge.screens.home.view.notifications

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * One card per unread chat; a tap opens that chat.
 */
class UnreadNotificationCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onChatClick: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setItems(items: List<ChatMessageContentItem>) {
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = listOfNotNull(item.name, item.text).joinToString(": ")
                setPadding(24, 16, 24, 16)
                setOnClickListener { item.chatId?.let { onChatClick?.invoke(it) } }
            })
        }
    }
}
