/*
 * Shows the Chats tab. On each attach it wires the navigation bar, error refresh and buttons, then
 * starts its presenter, which reports back through the on...Change methods and onChatLeft. Chat
 * rows are inflated straight into a list layout, one ChatsViewHolder each, and kept in holders by
 * chat id, so a left chat's row can be found and removed. The empty text follows whether holders
 * is empty. The companion's click handlers reach the lounge delegate or the presenter.
 */
package io.channel.plugin.android.feature.lounge.screens.chats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.base.navigation.BoundClickListener
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import com.dordavel.channel.plugin.android.databinding.ChViewChatsScreenBinding
import com.dordavel.channel.plugin.android.enumerate.ButtonType
import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder
import io.channel.plugin.android.model.color.ColorSpec

/**
 * The Chats tab: the user's chats page by page (a tap opens one, a long press leaves it), the
 * unread count, read all, and a new chat.
 */
class ChatsScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate
) : TabScreenView<ChViewChatsScreenBinding>(context) {

    /**
     * Lazy, so it is made on first use; TabScreenView releases its bindings on detach, and the
     * same instance is initialised again on the next attach.
     */
    override val presenter: ChatsScreenPresenter by lazy { ChatsScreenPresenter(this) }

    /**
     * Keyed by chat id; a later row with the same id replaces the entry, while both rows stay in
     * the layout.
     */
    private val holders = mutableMapOf<String, ChatsViewHolder>()

    override fun initBinding(): ChViewChatsScreenBinding =
        ChViewChatsScreenBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Wiring runs on each attach, pairing with the release on detach; presenter.init runs last,
     * after every listener is set, and binds the unread count and fetches the first page.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.chGnbChats.apply {
            setTitleKey("ch.tab_title.chats")
            addButton(GlobalNavigation.Button.EXIT)
            setButtonClickListener(loungeActivityDelegate)
        }
        // The error view's refresh fetches the first page again, which replaces the list.
        binding.chLoadWrapperChats.setErrorView(ErrorRefreshView(context).apply { onRefreshClick = { presenter.fetchUserChats() } })
        binding.chButtonChatsNewChat.setOnClickListener(ChatsScreenClickListener(this, 0))
        binding.chButtonChatsReadAll.setOnClickListener(ChatsScreenClickListener(this, 1))
        // fetchMore returns at once while the presenter holds no next cursor.
        binding.chButtonChatsMore.setOnClickListener { presenter.fetchMore() }
        presenter.init()
    }

    fun onLoadStateChange(state: LoadState) {
        binding.chLoadWrapperChats.setLoadState(state)
    }

    fun onUnreadChange(unread: String) {
        // The count arrives as text, so zero is matched as the string "0" and clears the label.
        binding.chTextChatsUnread.text = if (unread != "0") unread else ""
    }

    fun onReadingChange(isReading: Boolean) {
        // Disabled while the read-all request runs; the presenter enables it again through
        // handleReadMarkedDone.
        binding.chButtonChatsReadAll.isEnabled = !isReading
    }

    fun onFetchMoreChange(hasMore: Boolean) {
        binding.chButtonChatsMore.visibility = if (hasMore) VISIBLE else GONE
    }

    /**
     * append false, for the first page, drops all rows and holders first; true adds the page below
     * the rows shown.
     */
    fun onChatsChange(repo: UserChatsRepo, append: Boolean) {
        if (!append) {
            binding.chLayoutChatsList.removeAllViews()
            holders.clear()
        }
        repo.userChats.forEach { userChat ->
            val holder = ChatsViewHolder(ChItemChatsBinding.inflate(LayoutInflater.from(context), binding.chLayoutChatsList, true), loungeActivityDelegate)
            // The last matching message in the repo's list; a chat with no session gives an unread
            // count of 0.
            val lastMessage = repo.messages.lastOrNull { it.chatId == userChat.id }
            // When the chat has no last message, or its sender is neither a manager nor a bot in
            // the repo, the channel stands as sender.
            holder.bind(
                userChat,
                lastMessage,
                repo.sessions.firstOrNull { it.chatId == userChat.id }?.unread ?: 0,
                // The last message's sender, or the channel, as on the home's chat cards
                lastMessage?.personId?.let { id -> repo.managers.find { it.id == id } ?: repo.bots.find { it.id == id } } ?: ChannelStore.get().channelState.get()
            )
            // The tap goes through ViewClickRouter with the holder and 14; the long press builds a
            // BoundClickListener with 10, this screen and the chat id, and returns true so the
            // press counts as handled.
            holder.binding.root.setOnClickListener(ViewClickRouter(holder, 14))
            holder.binding.root.setOnLongClickListener { BoundClickListener(10, this, userChat.id).onClick(it); true }
            holders[userChat.id] = holder
        }
        // After the page, the empty text shows only when no row is held.
        binding.chTextChatsEmpty.visibility = if (holders.isEmpty()) VISIBLE else GONE
    }

    fun onChatLeft(chatId: String) {
        // An unknown id changes no row; the empty text is checked again either way.
        holders.remove(chatId)?.let { binding.chLayoutChatsList.removeView(it.binding.root) }
        binding.chTextChatsEmpty.visibility = if (holders.isEmpty()) VISIBLE else GONE
    }

    companion object {
        @JvmStatic
        fun onStartNewChatClick(screen: ChatsScreenView, view: View) {
            // A new chat slides in from the right, as opened chats do.
            screen.loungeActivityDelegate.startNewChat(Transition.SLIDE_FROM_RIGHT)
        }

        @JvmStatic
        fun onReadAllClick(screen: ChatsScreenView, view: View) {
            screen.presenter.readAll()
        }

        /** Leaving a chat asks first, as on the home. */
        @JvmStatic
        fun onLeaveChatLongClick(screen: ChatsScreenView, chatId: String, view: View) {
            // Only the leave button calls leaveChat; cancel or back closes the dialog with no
            // request. The row goes later, through the presenter's callback to onChatLeft.
            val context = screen.context
            ChannelDialog(context)
                .setTitle(translate("ch.chat.menu.leave_chat", context))
                .setDescription(translate("ch.chat.menu.leave_chat.content", context))
                .addButton(ButtonType.CANCEL)
                .addButton(
                    translate("ch.chat.menu.leave", context),
                    ColorSpec.Semantic(R.color.ch_bgtxt_red_normal),
                    ColorSpec.Semantic(R.color.ch_bgtxt_absolute_white_dark),
                    { screen.presenter.leaveChat(chatId) }
                )
                .allowBackpress(true)
                .show()
        }
    }
}
