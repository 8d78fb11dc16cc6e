package io.channel.plugin.android.feature.lounge.screens.chats

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.selector.UserSelector
import io.channel.plugin.android.base.presenter.BasePresenter

/**
 * Loads the user's chats for the Chats tab page by page, follows the user's unread count, reads
 * all and leaves chats. The server's answers come back through ChatsScreenCallback.
 */
class ChatsScreenPresenter(private val view: ChatsScreenView) : BasePresenter() {

    private var next: String? = null

    fun init() {
        UserSelector.bindUser { user -> handleOnReceiveUnread(this, (user?.unread ?: 0).toString()) }.bind(this)
        fetchUserChats()
    }

    fun fetchUserChats() {
        view.onLoadStateChange(LoadState.LOADING)
        Api.getUserChats(null)
            .onError(ChatsScreenCallback(this, 4))
            .call { ChatsScreenCallback(this, 2).call(it) }
            .bind(this)
    }

    fun fetchMore() {
        val since = next ?: return
        view.onFetchMoreChange(false)
        Api.getUserChats(since)
            .onError(ChatsScreenCallback(this, 5))
            .call { ChatsScreenCallback(this, 5).call(it) }
            .bind(this)
    }

    fun readAll() {
        view.onReadingChange(true)
        Api.readAll()
            .onComplete(ChatsScreenCallback(this, 0))
            .call { ChatsScreenCallback(this, 0).call(it) }
            .bind(this)
    }

    fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId).callWithoutResult { view.onChatLeft(chatId) }.bind(this)
    }

    companion object {
        /** Read all answers with the user: the chats are fetched again, without their badges. */
        @JvmStatic
        fun handleReadMarked(presenter: ChatsScreenPresenter, user: User?) {
            presenter.fetchUserChats()
        }

        @JvmStatic
        fun handleReadMarkedDone(presenter: ChatsScreenPresenter) {
            presenter.view.onReadingChange(false)
        }

        @JvmStatic
        fun handleOnReceiveUnread(presenter: ChatsScreenPresenter, unread: String) {
            presenter.view.onUnreadChange(unread)
        }

        /** The first page: the chats, or the "no chats" text when there are none. */
        @JvmStatic
        fun handleShowNoChats(presenter: ChatsScreenPresenter, repo: UserChatsRepo) {
            presenter.view.onLoadStateChange(LoadState.IDLE)
            presenter.view.onChatsChange(repo, false)
            handleFetchMoreLoaded(presenter, repo.next)
        }

        /** A later page, added below the chats shown. */
        @JvmStatic
        fun handleMoreChats(presenter: ChatsScreenPresenter, repo: UserChatsRepo) {
            presenter.view.onChatsChange(repo, true)
            handleFetchMoreLoaded(presenter, repo.next)
        }

        /** Keeps the next page's cursor; the "more" button shows while there is one. */
        @JvmStatic
        fun handleFetchMoreLoaded(presenter: ChatsScreenPresenter, next: Any?) {
            presenter.next = next as String?
            presenter.view.onFetchMoreChange(next != null)
        }

        @JvmStatic
        fun handleOnFetchUserChatsError(presenter: ChatsScreenPresenter, error: RetrofitException) {
            presenter.view.onLoadStateChange(LoadState.ERROR)
        }

        /** A failed page keeps its cursor, so "more" can try it again. */
        @JvmStatic
        fun handleFetchMoreError(presenter: ChatsScreenPresenter, error: RetrofitException) {
            presenter.view.onFetchMoreChange(true)
        }

        /** Once connected again, or in another language, the chats are fetched again. */
        @JvmStatic
        fun handleOnSocketStatusChange(presenter: ChatsScreenPresenter, status: SocketStatus, language: Language?) {
            if (status == SocketStatus.CONNECTED) presenter.fetchUserChats()
        }
    }
}
