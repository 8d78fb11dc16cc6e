/*
 * Drives the lounge home screen by loading a home bundle for the current channel, feeding its
 * chats, sessions, messages, managers and bots into a ChatMessageItemsProducer, and pushing
 * loading, idle and error states to the view. Each time the producer emits, its callback narrows
 * the items to one main chat plus a few recent badged chats and tells both the view and the
 * AppMessengerBinder. After init subscribes to RxBus, socket events update the producer
 * incrementally through onSocketData. Requests are bound to the presenter, some under a BindAction
 * key so they can be cancelled or checked before repeating.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.isActionBound
import com.dordavel.channel.plugin.android.bind.unbindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.bundle.HomeBundle
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.selector.LoungeSelector
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.util.TimeUtils
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState

class HomeScreenPresenter(
    val view: HomeScreenContract.View,
    canCall: Boolean
) : BasePresenter(), HomeScreenContract.Presenter {
    /**
     * The callback reads mainChatId and appMessengerBinder when it runs, not when the producer is
     * created, so it uses the latest main chat id set by init or by a UserSocketData event.
     */
    private val producer = ChatMessageItemsProducer {
        // Only chats updated within the last 30 days are shown
        val items = it.filter { item ->
            val before30days = TimeUtils.getCurrentTime() - 1000L * 60 * 60 * 24 * 30
            item.updatedAt >= before30days
        }
        val mainChatItem = items.find { item ->
            item.chatId == mainChatId
        }
        // The main chat and chats without a badge are excluded, then takeLast keeps the final four
        // in producer order, so six badged chats become the last four.
        val otherChats = items
            .filter { item -> item.badgeItem != null && item.chatId != mainChatId }
            .takeLast(4)

        appMessengerBinder.setHasMainChat(mainChatItem != null)

        view.onChatsChange(mainChatItem, otherChats)
    }

    /**
     * The binder is bound to this presenter, and its contact updates go straight to the view.
     */
    private val appMessengerBinder = AppMessengerBinder(
        canCall = canCall,
        onContactsChange = view::onContactsChange
    ).also {
        it.bind(this)
    }

    /**
     * This field is set in init and refreshed by UserSocketData events; fetchLoungeData reads its
     * own value from UserStore instead.
     */
    private var mainChatId: String? = null

    /**
     * Public methods
     */
    override fun init() {
        view.onHomeStateChange(LoadingState)
        // Each lounge fetch event triggers a full reload through fetchLoungeData.
        LoungeSelector.bindFetchEvent {
            fetchLoungeData()
        }.bind(this)

        mainChatId = UserStore.get().user.get()?.mainChatId

        // Every RxBus payload arrives as Any and is routed by type in onSocketData.
        RxBus.bind<Any>({ onSocketData(this, it) }, this)
    }

    override fun fetchConnect(appMessengerName: String) {
        Api.getMessengerConnect(appMessengerName)
            .call {
                val uri = it.uri
                // A response without a uri is dropped without notifying the view.
                if (uri != null) {
                    view.onConnectFetch(uri)
                }
            }
            .bind(this)
    }

    override fun fetchLoungeData() {
        val channel = ChannelStore.get().channelState.get()
        val user = UserStore.get().user.get()
        val mainChatId = user?.mainChatId

        // The in-flight media request is cancelled and the producer reset, so the new response
        // does not merge with stale items or media.
        unbindAction(BindAction.GET_LOUNGE_MEDIA)
        producer.reset()
        view.scrollToTop()

        // Without a channel no request is made, and the view receives an error state wrapping a
        // NullPointerException.
        if (channel == null) {
            view.onHomeStateChange(ErrorState(NullPointerException()))
            return
        }
        view.onHomeStateChange(LoadingState)

        Api.getHome(channel.id, view.page, mainChatId)
            .onError {
                view.onHomeStateChange(ErrorState(it))
            }
            .call { bundle ->
                producer.handleResponse(bundle.userChats, bundle.sessions, bundle.messages, bundle.managers, bundle.bots)
                // Each media type is passed to fetchLoungeMediaData, which ignores every type
                // except "instagram".
                bundle.loungeMediaTypes.forEach {
                    fetchLoungeMediaData(it)
                }

                view.onHomeStateChange(IdleState(Unit))
            }
            .bind(this, BindAction.FETCH_LOUNGE)
    }

    override fun fetchLoungeMediaData(type: String) {
        val channel = ChannelStore.get().channelState.get() ?: return
        if ("instagram" != type) return
        view.onLoungeMediaStateChange(LoadingState)

        Api.getLoungeMedia(channel.id, listOf(type))
            .onError {
                view.onLoungeMediaStateChange(ErrorState(it))
            }
            .call {
                view.onLoungeMediaStateChange(IdleState(it.loungeMedia))
            }
            .bind(this, BindAction.GET_LOUNGE_MEDIA)
    }

    override fun readAll() {
        // While a READ_CHATS call is still bound, further calls do nothing, so the reading
        // indicator set here is cleared only by that call's onComplete.
        if (!isActionBound(BindAction.READ_CHATS)) {
            view.onReadingChange(true)
            Api.readAll()
                .onComplete {
                    view.onReadingChange(false)
                }
                .call()
                .bind(this, BindAction.READ_CHATS)
        }
    }

    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId)
            .callWithoutResult {
                // The chat is removed from the producer only after the server call succeeds.
                producer.handleUserChatDelete(chatId)
            }
            .bind(this)
    }

    companion object {
        @JvmStatic
        fun onSocketData(presenter: HomeScreenPresenter, data: Any?) {
            // Payload types not listed here are ignored.
            when (data) {
                is UserChatSocketData -> presenter.producer.handleUserChatSocketData(data.userChat, data.message, data.manager, data.bot)
                is ChatSessionBus -> {
                    // A removed session is passed as null so the producer clears that chat's
                    // session.
                    if (data.removed) {
                        presenter.producer.handleSession(data.session.chatId, null)
                    } else {
                        presenter.producer.handleSession(data.session.chatId, data.session)
                    }
                }
                is Message -> presenter.producer.handleMessage(data)
                is Manager -> presenter.producer.handleManager(data)
                is Bot -> presenter.producer.handleBot(data)
                is Channel -> presenter.producer.handleChannel(data)
                is UserSocketData -> {
                    // The main chat id is updated even when no userChat comes with the event, and
                    // it takes effect on the producer's next emission.
                    presenter.mainChatId = data.user.mainChatId
                    if (data.userChat != null) {
                        presenter.producer.handleUserSocketData(data.userChat, data.session, data.message, data.manager, data.bot)
                    }
                }
            }
        }

        @JvmStatic
        fun applyLoungeBundle(presenter: HomeScreenPresenter, bundle: HomeBundle) {
            // This repeats the success path of fetchLoungeData, but it does not reset the
            // producer, cancel media loading or scroll to top first.
            presenter.producer.handleResponse(bundle.userChats, bundle.sessions, bundle.messages, bundle.managers, bundle.bots)
            bundle.loungeMediaTypes.forEach { presenter.fetchLoungeMediaData(it) }
            presenter.view.onHomeStateChange(IdleState(Unit))
        }

        @JvmStatic
        fun onLoungeDataError(presenter: HomeScreenPresenter, error: RetrofitException) {
            // Puts the home area into an error state without touching chats already held by the
            // producer.
            presenter.view.onHomeStateChange(ErrorState(error))
        }

        @JvmStatic
        fun onConnectUri(presenter: HomeScreenPresenter, uri: AppMessengerUri) {
            // As in fetchConnect, a null uri is ignored.
            uri.uri?.let { presenter.view.onConnectFetch(it) }
        }

        @JvmStatic
        fun onLoungeMediaLoaded(presenter: HomeScreenPresenter, repo: LoungeMediaRepo) {
            // Reports the loaded media as idle, matching the success branch of
            // fetchLoungeMediaData.
            presenter.view.onLoungeMediaStateChange(IdleState(repo.loungeMedia))
        }

        @JvmStatic
        fun onLoungeMediaError(presenter: HomeScreenPresenter, error: RetrofitException) {
            presenter.view.onLoungeMediaStateChange(ErrorState(error))
        }

        @JvmStatic
        fun markReadingDone(presenter: HomeScreenPresenter) {
            // Clears the reading indicator but does not unbind any pending READ_CHATS call.
            presenter.view.onReadingChange(false)
        }

        @JvmStatic
        fun runLeaveChat(presenter: HomeScreenPresenter, chatId: String) {
            // Removes the chat locally without calling the server, unlike leaveChat.
            presenter.producer.handleUserChatDelete(chatId)
        }
    }
}
