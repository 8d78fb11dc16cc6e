package io.channel.plugin.android.model.api

/** The user's read state in one chat: what is unread and what of it asks for attention. */
data class Session(
    val chatId: String = "",
    val alert: Int = 0,
    val unread: Int = 0
)
