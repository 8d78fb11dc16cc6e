/*
 * Caches chats, sessions, newest messages, managers and bots in maps keyed by id, plus one
 * channel. Every handle method merges its input and then calls emit, which rebuilds the whole list
 * and calls onItemsChange at once. Only chats held in userChats produce items, so a session or
 * message for an unknown chat shows nothing until its chat arrives.
 */
package io.channel.plugin.android.presentation.common.message.producer

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.api.Session
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem

/**
 * Keeps the user's chats with their sessions, last messages and senders, and hands on the chat
 * items, oldest change first, after each update.
 */
class ChatMessageItemsProducer(private val onItemsChange: (List<ChatMessageContentItem>) -> Unit) {
    /**
     * sortedBy is stable, so items with equal updatedAt keep the order in which their chats were
     * first put here.
     */
    private val userChats = linkedMapOf<String, UserChat>()
    private val sessions = mutableMapOf<String, Session>()
    private val lastMessages = mutableMapOf<String, Message>()
    private val managers = mutableMapOf<String, Manager>()
    private val bots = mutableMapOf<String, Bot>()
    /**
     * Stands in as sender when no manager or bot matches.
     */
    private var channel: Channel? = null

    /**
     * The channel survives a reset, and nothing is emitted until the next handle call.
     */
    fun reset() {
        userChats.clear()
        sessions.clear()
        lastMessages.clear()
        managers.clear()
        bots.clear()
    }

    fun handleResponse(userChats: List<UserChat>, sessions: List<Session>, messages: List<Message>, managers: List<Manager>, bots: List<Bot>) {
        userChats.forEach { this.userChats[it.id] = it }
        sessions.forEach { this.sessions[it.chatId] = it }
        messages.forEach(::putMessage)
        managers.forEach { this.managers[it.id] = it }
        bots.forEach { this.bots[it.id] = it }
        emit()
    }

    /**
     * Same as a user update without a session, so a stored session is kept.
     */
    fun handleUserChatSocketData(userChat: UserChat?, message: Message?, manager: Manager?, bot: Bot?) =
        handleUserSocketData(userChat, null, message, manager, bot)

    fun handleUserSocketData(userChat: UserChat?, session: Session?, message: Message?, manager: Manager?, bot: Bot?) {
        userChat?.let { userChats[it.id] = it }
        session?.let { sessions[it.chatId] = it }
        message?.let(::putMessage)
        manager?.let { managers[it.id] = it }
        bot?.let { bots[it.id] = it }
        emit()
    }

    fun handleSession(chatId: String, session: Session?) {
        // A null session removes the stored one, so the chat loses its badge.
        if (session == null) sessions.remove(chatId) else sessions[chatId] = session
        emit()
    }

    fun handleMessage(message: Message) {
        putMessage(message)
        emit()
    }

    fun handleManager(manager: Manager) {
        managers[manager.id] = manager
        emit()
    }

    fun handleBot(bot: Bot) {
        bots[bot.id] = bot
        emit()
    }

    fun handleChannel(channel: Channel) {
        this.channel = channel
        emit()
    }

    /**
     * Managers and bots stay cached.
     */
    fun handleUserChatDelete(chatId: String) {
        userChats.remove(chatId)
        sessions.remove(chatId)
        lastMessages.remove(chatId)
        emit()
    }

    private fun putMessage(message: Message) {
        val last = lastMessages[message.chatId]
        // Keeps the newest by createdAt: with a stored message at 100, one at 90 is ignored and
        // one at 100 replaces it.
        if (last == null || last.createdAt <= message.createdAt) lastMessages[message.chatId] = message
    }

    private fun emit() {
        onItemsChange(userChats.values.map { userChat ->
            val message = lastMessages[userChat.id]
            // The personId is looked up in managers, then bots; without a message, a personId or a
            // match, the channel is the sender, and its name may be null.
            val sender = message?.personId?.let { managers[it] ?: bots[it] } ?: channel
            // updatedAt is the later of the chat's and the message's times (chat 200 and message
            // 250 give 250); an unread count of 0, or no session, gives no badge.
            ChatMessageContentItem(
                chatId = userChat.id,
                name = sender?.name,
                text = message?.plainText,
                updatedAt = maxOf(userChat.updatedAt, message?.createdAt ?: 0),
                badgeItem = sessions[userChat.id]?.unread?.takeIf { it > 0 }
            )
        }.sortedBy { it.updatedAt })
    }
}
