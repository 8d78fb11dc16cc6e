package com.dordavel.channel.plugin.android.model.bundle

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.api.Session

/** What the lounge's home shows: the user's chats with their sessions, last messages and senders. */
data class HomeBundle(
    val userChats: List<UserChat> = emptyList(),
    val sessions: List<Session> = emptyList(),
    val messages: List<Message> = emptyList(),
    val managers: List<Manager> = emptyList(),
    val bots: List<Bot> = emptyList(),
    val loungeMediaTypes: List<String> = emptyList()
)
