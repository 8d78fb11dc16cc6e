package io.channel.plugin.android.presentation.common.message.model

/** One chat in a list: its last message, who sent it, when it last changed and its unread badge. */
data class ChatMessageContentItem(
    val chatId: String?,
    val name: String?,
    val text: String?,
    val updatedAt: Long,
    val badgeItem: Int?
)
