/*
 * Fills one inflated Chats row from a user chat, its last message, unread count and sender, and
 * opens that chat on tap through the lounge delegate. bind stores the chat id that onItemClick
 * reads later.
 */
package io.channel.plugin.android.feature.lounge.screens.chats.viewholder

import android.view.View
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * One row of the Chats tab: the chat, its last message and its unread badge; a tap opens the chat.
 */
class ChatsViewHolder(
    val binding: ChItemChatsBinding,
    private val loungeActivityDelegate: LoungeActivityDelegate
) {
    /**
     * Null until bind runs, so a tap before then opens nothing.
     */
    private var chatId: String? = null

    fun bind(userChat: UserChat, lastMessage: Message?, unread: Int, sender: ProfileEntity?) {
        chatId = userChat.id
        // A null sender or message gives null text, which a TextView shows as empty.
        binding.chTextChatsItemName.text = sender?.name
        binding.chAvatarChatsItem.set(sender)
        binding.chTextChatsItemMessage.text = lastMessage?.plainText
        binding.chTextChatsItemBadge.text = unread.toString()
        // The count is always written, but the badge shows only above zero.
        binding.chTextChatsItemBadge.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun onItemClick(holder: ChatsViewHolder, view: View) {
            holder.chatId?.let {
                holder.loungeActivityDelegate.startChat(ChatContentType.USER_CHAT, it, Transition.SLIDE_FROM_RIGHT)
            }
        }
    }
}
