/*
 * Turns each item into a white text card tagged with its chat id, and lays the cards out as a
 * stack. Card clicks go through a ViewClickRouter. handleCardsClick reads the id back from the
 * tapped card's tag, then either expands the stack or passes the id on.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.notifications

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import io.channel.libs.stackexpandableview.StackExpandableView
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * One card per unread chat, stacked; a tap on the stack expands it, and a tap on a card of the
 * expanded stack opens that chat.
 */
class UnreadNotificationCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StackExpandableView(context, attrs) {

    var onChatClick: ((String) -> Unit)? = null

    fun setItems(items: List<ChatMessageContentItem>) {
        // Old cards are removed first, so each call shows exactly the given items.
        removeAllViews()
        items.forEach { item ->
            addView(TextView(context).apply {
                text = listOfNotNull(item.name, item.text).joinToString(": ")
                setPadding(24, 16, 24, 16)
                tag = item.chatId
                setBackgroundColor(Color.WHITE)
                setOnClickListener(ViewClickRouter(this@UnreadNotificationCardsView, 19))
            })
        }
        // Stacks only after all cards are added.
        stack()
    }

    companion object {
        @JvmStatic
        fun handleCardsClick(cards: UnreadNotificationCardsView, view: View) {
            // A lone card, or any card of an expanded stack, opens its chat; a tap on a collapsed
            // stack of two or more only expands it. A card whose chat id is null opens nothing.
            val chatId = view.tag as String?
            if (cards.isExpanded || cards.childCount < 2) chatId?.let { cards.onChatClick?.invoke(it) } else cards.expand()
        }
    }
}
