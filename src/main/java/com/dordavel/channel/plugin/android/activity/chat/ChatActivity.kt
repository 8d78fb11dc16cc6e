package com.dordavel.channel.plugin.android.activity.chat

import android.os.Bundle
import android.view.View
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.databinding.ChActivityChatBinding
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.feature.chat.binder.ChatHeaderBinder
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.selector.bindChannel

/**
 * The chat screen as the lounge opens it: a chat by "chatId", or a new chat with the
 * "chatPresetMessage" to send. Its header shows who answers; "new chat" asks the lounge for a
 * fresh chat (RESULT_START_NEW_CHAT).
 */
internal class ChatActivity : BaseActivity<ChActivityChatBinding>() {

    override fun initBinding() = ChActivityChatBinding.inflate(layoutInflater)

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        val chatId = intent.getStringExtra("chatId")
        binding.chTextChatContent.text = chatId ?: intent.getStringExtra("chatPresetMessage")

        ChatHeaderBinder(chatId?.let { UserChat(id = it) }) { profiles, title ->
            binding.chViewChatTitle.setState(profiles.filterNotNull(), title)
        }.bind(this)
        bindChannel { channel ->
            binding.chViewChatTitle.setOperationTime(
                if (channel?.inOperation == true) {
                    ChatTitleView.OperationTime.ExpectedResponse(ExpectedResponseDelay.fromValue(channel.expectedResponseDelay))
                } else {
                    ChatTitleView.OperationTime.OutOfOffice
                }
            )
        }.bind(this)

        binding.chButtonChatBack.setOnClickListener(ViewClickRouter(this, 1))
        binding.chButtonChatNewChat.setOnClickListener(ViewClickRouter(this, 1))
        return true
    }

    companion object {
        const val RESULT_START_NEW_CHAT = 22

        /** Back closes the chat; "new chat" asks the lounge for a fresh one. */
        @JvmStatic
        fun handleActivityClick(activity: ChatActivity, view: View) {
            if (view === activity.binding.chButtonChatNewChat) activity.setResult(RESULT_START_NEW_CHAT)
            activity.finish()
        }

        /** A chosen value (a suggested reply) goes into the message being written. */
        @JvmStatic
        fun handleValueClick(activity: ChatActivity, value: String, view: View) {
            activity.binding.chTextChatContent.text = value
        }
    }
}
