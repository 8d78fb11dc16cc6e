package com.dordavel.channel.plugin.android.activity.common.chat

/**
 * What a chat screen opens.
 */
enum class ChatContentType {
    USER_CHAT
}
