/*
 * Lays out a row of two text buttons above an UnreadNotificationCardsView. The buttons call
 * whatever read-all and see-all callbacks are stored at the moment of the tap, so listeners may be
 * set after construction. Chat taps and items are forwarded to the cards. A click on the root
 * itself goes through a ViewClickRouter, and handleRootClick folds an expanded stack.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.notifications

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * The unread chats on the home: a row of actions (read all, see all) above the chat cards.
 */
class UnreadNotificationRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onReadAll: (() -> Unit)? = null
    private var onSeeAll: (() -> Unit)? = null
    /**
     * The button's lambda reads the field at tap time, so a listener set later still applies; with
     * none set, a tap does nothing.
     */
    private val readAllButton = action("ch.chat_list.read_all") { onReadAll?.invoke() }
    private val seeAllButton = action("ch.chat_list.see_all") { onSeeAll?.invoke() }
    /**
     * Declared above init, so it already exists when init adds it.
     */
    val cards = UnreadNotificationCardsView(context)

    init {
        orientation = VERTICAL
        // A LinearLayout is horizontal by default, so the two buttons sit side by side.
        addView(LinearLayout(context).apply {
            addView(readAllButton)
            addView(seeAllButton)
        })
        addView(cards)
        setOnClickListener(ViewClickRouter(this, 20))
    }

    private fun action(key: String, onClick: () -> Unit) = TextView(context).apply {
        text = ResUtils.getString(key)
        setTextColor(Color.rgb(0x1E, 0x56, 0xA0))
        setPadding(24, 16, 24, 16)
        setOnClickListener { onClick() }
    }

    fun setOnReadAllClickListener(listener: () -> Unit) {
        onReadAll = listener
    }

    fun setOnChatClickListener(listener: (String) -> Unit) {
        cards.onChatClick = listener
    }

    fun setOnSeeAllClickListener(listener: () -> Unit) {
        onSeeAll = listener
    }

    fun setItems(items: List<ChatMessageContentItem>) {
        cards.setItems(items)
    }

    /**
     * While reading all, the button is off.
     */
    fun setIsReading(isReading: Boolean) {
        readAllButton.isEnabled = !isReading
        // Dimmed to 0.4 while disabled.
        readAllButton.alpha = if (isReading) 0.4f else 1f
    }

    companion object {
        /** A tap beside the cards folds them back into a stack. */
        @JvmStatic
        fun handleRootClick(root: UnreadNotificationRootView, view: View) {
            // A tap while the stack is collapsed does nothing.
            if (root.cards.isExpanded) root.cards.collapse()
        }
    }
}
