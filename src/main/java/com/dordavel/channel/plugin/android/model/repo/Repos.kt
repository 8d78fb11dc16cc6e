package com.dordavel.channel.plugin.android.model.repo

import com.dordavel.channel.plugin.android.model.entity.LoungeMedia
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.api.Session

/** The lounge media the server found, by type. */
class LoungeMediaRepo(private val instagram: List<Instagram>? = null) {
    val loungeMedia: List<LoungeMedia> get() = instagram.orEmpty()
}

/** A page of the user's chats; next is the cursor of the page after it, null at the end. */
data class UserChatsRepo(
    val userChats: List<UserChat> = emptyList(),
    val sessions: List<Session> = emptyList(),
    val messages: List<Message> = emptyList(),
    val managers: List<Manager> = emptyList(),
    val bots: List<Bot> = emptyList(),
    val next: String? = null
)
