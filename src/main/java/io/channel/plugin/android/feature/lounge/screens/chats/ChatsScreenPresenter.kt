package io.channel.plugin.android.feature.lounge.screens.chats

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.selector.UserSelector
import io.channel.plugin.android.base.presenter.BasePresenter

/**
 * Loads the user's chats for the Chats tab and follows the user's unread count.
 */
class ChatsScreenPresenter(private val view: ChatsScreenView) : BasePresenter() {

    fun init() {
        view.onLoadStateChange(LoadState.LOADING)
        UserSelector.bindUser { user -> view.onUnreadChange(user?.unread ?: 0) }.bind(this)
        Api.getUserChats(null)
            .onError { view.onLoadStateChange(LoadState.ERROR) }
            .call { repo: UserChatsRepo ->
                view.onChatsChange(repo)
                view.onLoadStateChange(LoadState.IDLE)
            }
            .bind(this)
    }

    fun readAll() {
        Api.readAll().call().bind(this)
    }
}
