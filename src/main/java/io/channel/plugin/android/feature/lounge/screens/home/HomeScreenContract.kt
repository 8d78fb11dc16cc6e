/*
 * Declares the calls between the home screen's view and presenter: the presenter's fetch, read-all
 * and leave requests, and the view's callbacks for load states, chats, contacts, a connect URL,
 * reading and scrolling.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.entity.LoungeMedia
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.view.loadingbox.model.LoadState

interface HomeScreenContract {
    interface View {
        val page: String

        fun onHomeStateChange(state: LoadState<Unit>)

        fun onLoungeMediaStateChange(state: LoadState<List<LoungeMedia>>)

        /**
         * mainChatItem may be null, while unreadChatItems is never null.
         */
        fun onChatsChange(mainChatItem: ChatMessageContentItem?, unreadChatItems: List<ChatMessageContentItem>)

        fun onConnectFetch(url: String)

        fun onContactsChange(contacts: List<Contact>)

        fun onReadingChange(isReading: Boolean)

        fun scrollToTop()
    }

    interface Presenter {
        fun init()

        fun fetchConnect(appMessengerName: String)

        fun fetchLoungeData()

        fun fetchLoungeMediaData(type: String)

        fun readAll()

        fun leaveChat(chatId: String)
    }
}
