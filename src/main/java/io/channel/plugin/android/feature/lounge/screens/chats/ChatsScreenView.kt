package io.channel.plugin.android.feature.lounge.screens.chats

import android.content.Context
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.databinding.ChItemChatsBinding
import com.dordavel.channel.plugin.android.databinding.ChViewChatsScreenBinding
import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView

/**
 * The Chats tab: the user's chats (a tap opens one), read all, and a new chat.
 */
class ChatsScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate
) : TabScreenView<ChViewChatsScreenBinding>(context) {

    override val presenter: ChatsScreenPresenter by lazy { ChatsScreenPresenter(this) }

    override fun initBinding(): ChViewChatsScreenBinding =
        ChViewChatsScreenBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.chGnbChats.apply {
            setTitleKey("ch.tab_title.chats")
            addButton(GlobalNavigation.Button.EXIT)
            setButtonClickListener(loungeActivityDelegate)
        }
        binding.chButtonChatsNewChat.setOnClickListener { loungeActivityDelegate.startNewChat(Transition.SLIDE_FROM_RIGHT) }
        binding.chButtonChatsReadAll.setOnClickListener { presenter.readAll() }
        presenter.init()
    }

    fun onLoadStateChange(state: LoadState) {
        binding.chLoadWrapperChats.setLoadState(state)
    }

    fun onUnreadChange(unread: Int) {
        binding.chTextChatsUnread.text = if (unread > 0) unread.toString() else ""
    }

    fun onChatsChange(repo: UserChatsRepo) {
        binding.chLayoutChatsList.removeAllViews()
        repo.userChats.forEach { userChat ->
            val item = ChItemChatsBinding.inflate(LayoutInflater.from(context), binding.chLayoutChatsList, true)
            item.chTextChatsItemName.text = userChat.id
            item.chTextChatsItemMessage.text = repo.messages.lastOrNull { it.chatId == userChat.id }?.plainText
            item.root.setOnClickListener {
                loungeActivityDelegate.startChat(ChatContentType.USER_CHAT, userChat.id, Transition.SLIDE_FROM_RIGHT)
            }
        }
        binding.chTextChatsEmpty.visibility = if (repo.userChats.isEmpty()) VISIBLE else GONE
    }
}
