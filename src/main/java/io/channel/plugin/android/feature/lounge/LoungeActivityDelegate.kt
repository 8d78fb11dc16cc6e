/*
 * Lets lounge screens open a chat, start a new chat or switch tabs through the activity, and hear
 * navigation bar button clicks, as the Chats tab passes this delegate to setButtonClickListener.
 */
package io.channel.plugin.android.feature.lounge

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.enumerate.Transition
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType

/**
 * What the lounge screens ask of the lounge activity.
 */
interface LoungeActivityDelegate : GlobalNavigation.OnButtonClickListener {
    val page: String

    fun startChat(contentType: ChatContentType, chatId: String, transition: Transition)

    fun startNewChat(transition: Transition)

    fun switchTab(type: LoungeScreenType)
}
