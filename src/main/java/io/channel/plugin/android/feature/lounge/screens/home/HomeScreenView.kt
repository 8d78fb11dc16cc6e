/*
 * Home tab of the lounge: a view that inflates its own binding, sends user actions to a
 * HomeScreenPresenter and draws what the presenter reports back through the
 * HomeScreenContract.View callbacks. The presenter is created lazily. onAttachedToWindow calls its
 * init() and then wires every listener. It also binds the channel so the cover can be shown or
 * hidden, and clears the stored popup message. State callbacks only change visibility and content
 * of child views. Scrolling fades the brand cover, and detaching clears the Instagram view.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.databinding.ChViewHomeScreenBinding
import com.dordavel.channel.plugin.android.enumerate.ButtonType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.entity.LoungeMedia
import com.dordavel.channel.plugin.android.model.rest.media.instagram.Instagram
import com.dordavel.channel.plugin.android.store.PopupStore
import com.dordavel.channel.plugin.android.util.ClipboardUtils
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import io.channel.plugin.android.extension.translate
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.home.view.loader.HomeScreenErrorView
import io.channel.plugin.android.feature.lounge.screens.home.view.loader.HomeScreenLoadingView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.selector.bindChannel
import io.channel.plugin.android.util.showPermissionDeniedToast
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadState
import io.channel.plugin.android.view.loadingbox.model.LoadingState
import io.channel.plugin.android.view.loadingbox.model.toLegacy

class HomeScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate
) : TabScreenView<ChViewHomeScreenBinding>(context), HomeScreenContract.View {
    /**
     * Built on first read, so Executor.canCall(context) is checked only once, at that moment. The
     * contact phone handler below checks it again on every click.
     */
    override val presenter: HomeScreenPresenter by lazy {
        HomeScreenPresenter(
            this,
            Executor.canCall(context)
        )
    }
    /**
     * Read from the activity delegate each time, so this screen keeps no copy of its own.
     */
    override val page: String
        get() = loungeActivityDelegate.page

    /**
     * The home wrapper gets its own loading and error views here. Its state is later set by
     * onHomeStateChange. The refresh button calls fetchLoungeData again, which is how a failed
     * home load is retried.
     */
    init {
        binding.chLoadWrapperHomeScreen.apply {
            setProgressView(HomeScreenLoadingView(context))
            setErrorView(
                HomeScreenErrorView(context).apply {
                    onRefreshClick = {
                        presenter.fetchLoungeData()
                    }
                }
            )
        }
    }

    /**
     * The last argument, true, attaches the inflated layout to this view as its child.
     */
    override fun initBinding() = ChViewHomeScreenBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Closing is left to the activity delegate. This is also the target of the static
     * handleCloseClick in the companion.
     */
    private fun handleCloseClick(view: View) {
        loungeActivityDelegate.onCloseButtonClick()
    }

    // Fades the brand cover out as the content scrolls over it
    private fun handleScrollChange(
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example with a header 200 px tall: scrollY 0 gives progress 1 and full alpha. scrollY 50
        // gives 0.75. scrollY 250 gives -0.25, which coerceIn clamps to 0, so the cover is
        // invisible.
        val headerHeight = ResUtils.getDimen(context, R.dimen.ch_brand_cover_image_height).toFloat()

        val progress = (headerHeight - scrollY) / headerHeight
        val alpha = progress.coerceIn(0f, 1f)

        binding.chViewHomeScreenBrandCoverImage.alpha = alpha
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This runs on every attach, so the presenter is initialised again and each listener below
        // is set anew after a detach.
        presenter.init()

        with(binding) {
            chLoadWrapperHomeScreenMediaInstagram.setClipChildren(false)
            chButtonHomeScreenClose.setOnClickListener {
                handleCloseClick(it)
            }
            chCardHomeScreenMainChatCard.run {
                // Tapping the main chat opens that user chat, sliding in from the right.
                setOnChatClick { chatId ->
                    loungeActivityDelegate.startChat(ChatContentType.USER_CHAT, chatId, Transition.SLIDE_FROM_RIGHT)
                }
                // A long press only asks for confirmation. presenter.leaveChat runs only from the
                // red leave button. Cancel and back press close the dialog and keep the chat.
                setOnChatLongClick { chatId ->
                    val screenContext = this@HomeScreenView.context
                    ChannelDialog(screenContext)
                        .setTitle(translate("ch.chat.menu.leave_chat", screenContext))
                        .setDescription(translate("ch.chat.menu.leave_chat.content", screenContext))
                        .addButton(ButtonType.CANCEL)
                        .addButton(
                            translate("ch.chat.menu.leave", screenContext),
                            ColorSpec.Semantic(R.color.ch_bgtxt_red_normal),
                            ColorSpec.Semantic(R.color.ch_bgtxt_absolute_white_dark),
                            { presenter.leaveChat(chatId) }
                        )
                        .allowBackpress(true)
                        .show()
                }
            }
            // This card is visible only when there is no main chat (see onChatsChange). It starts
            // a new chat instead of opening one.
            chCardHomeScreenWelcomeChatCard.run {
                onNewChatClick = {
                    loungeActivityDelegate.startNewChat(Transition.SLIDE_FROM_RIGHT)
                }
            }
            // Read-all goes to the presenter, whose reading progress comes back through
            // onReadingChange. See-all switches to the Chats tab.
            chStackHomeScreenUnreadChats.run {
                setOnReadAllClickListener {
                    presenter.readAll()
                }
                setOnChatClickListener { chatId ->
                    loungeActivityDelegate.startChat(ChatContentType.USER_CHAT, chatId, Transition.SLIDE_FROM_RIGHT)
                }
                setOnSeeAllClickListener {
                    this@HomeScreenView.loungeActivityDelegate.switchTab(LoungeScreenType.Chats)
                }
            }
            chScrollHomeScreen.run {
                // Each scroll event recomputes the cover alpha from scrollY alone.
                setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    handleScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
                })
            }

            // The channel may be null. In that case both values are null, and the cover is hidden
            // the same way as when a channel has no cover URL.
            bindChannel { channel ->
                val coverImageUrl = channel?.coverImageUrl
                val coverImageColor = channel?.coverImageColor
                if (coverImageUrl != null) {
                    chViewHomeScreenBrandCoverImage.setVisibility(VISIBLE)

                    // coverImageColor is a string Color.parseColor accepts, such as "#RRGGBB".
                    // Without a parseable one, the cover has a transparent background.
                    val argbBackgroundColor = runCatching { Color.parseColor(coverImageColor) }.getOrDefault(Color.TRANSPARENT)
                    // The URL is non-null here. The colour falls back to transparent when it
                    // cannot be parsed, including when it is null.
                    chViewHomeScreenBrandCoverImage.setBrandCover(
                        coverImageUrl,
                        ColorSpec.Argb(argbBackgroundColor)
                    )
                } else {
                    // The view is hidden with GONE, so it leaves no blank space above the content.
                    chViewHomeScreenBrandCoverImage.setVisibility(GONE)
                }
            }.bind(this@HomeScreenView)

            // every entrance to lounge main, consume main popup info
            PopupStore.get().popupMessage.set(null)
        }
    }

    /**
     * Exactly one of the main chat card and the welcome card is visible. With mainChatItem null,
     * the welcome card shows. With an item, the main card shows it. The unread stack gets items
     * only when the list is non-empty; otherwise it is hidden.
     */
    override fun onChatsChange(mainChatItem: ChatMessageContentItem?, unreadChatItems: List<ChatMessageContentItem>) {
        with(binding) {
            if (mainChatItem == null) {
                chCardHomeScreenMainChatCard.setVisibility(GONE)
            } else {
                chCardHomeScreenMainChatCard.setVisibility(VISIBLE)
                chCardHomeScreenMainChatCard.setItem(mainChatItem)
            }
            if (mainChatItem == null) {
                chCardHomeScreenWelcomeChatCard.setVisibility(VISIBLE)
            } else {
                chCardHomeScreenWelcomeChatCard.setVisibility(GONE)
            }
            if (unreadChatItems.isNotEmpty()) {
                chStackHomeScreenUnreadChats.setVisibility(VISIBLE)
                chStackHomeScreenUnreadChats.setItems(unreadChatItems)
            } else {
                chStackHomeScreenUnreadChats.setVisibility(GONE)
            }
        }
    }

    /**
     * The URL is opened outside the app, in an external browser.
     */
    override fun onConnectFetch(url: String) {
        Executor.openExternalBrowser(context, url)
    }

    /**
     * An empty list hides the card. Otherwise three handlers are passed in. Link copy shows a
     * toast only when copyToClipBoard reports success. The phone handler rechecks permission on
     * each tap and shows a denied toast if calling is not allowed. Form clicks go to
     * presenter.fetchConnect.
     */
    override fun onContactsChange(contacts: List<Contact>) {
        with(binding) {
            if (contacts.isNotEmpty()) {
                chCardHomeScreenIntegratedMessengers.setVisibility(VISIBLE)
                chCardHomeScreenIntegratedMessengers.setContacts(
                    contacts,
                    { url ->
                        if (ClipboardUtils.copyToClipBoard(url)) {
                            Toast.makeText(context, ResUtils.getString("ch.integrations.copy_link.success"), Toast.LENGTH_SHORT).show()
                        }
                    },
                    { phoneNumber ->
                        if (Executor.canCall(context)) {
                            Executor.openCall(context, phoneNumber)
                        } else {
                            context.showPermissionDeniedToast()
                        }
                    },
                    { form ->
                        presenter.fetchConnect(form)
                    }
                )
            } else {
                chCardHomeScreenIntegratedMessengers.setVisibility(GONE)
            }
        }
    }

    /**
     * The wrapper takes the legacy state form, so each state is converted before it is applied.
     */
    override fun onHomeStateChange(state: LoadState<Unit>) {
        with(binding) {
            chLoadWrapperHomeScreen.setLoadState(state.toLegacy())
        }
    }

    /**
     * Loading shows the media wrapper with its progress. Error shows the wrapper and the error
     * view and hides the Instagram view. Idle shows Instagram content or hides everything. Any
     * other state type changes nothing.
     */
    override fun onLoungeMediaStateChange(state: LoadState<List<LoungeMedia>>) {
        if (state is LoadingState) {
            with(binding) {
                chLoadWrapperHomeScreenMediaInstagram.apply {
                    setVisibility(VISIBLE)
                    setLoadState(state.toLegacy())
                }
            }
        } else if (state is ErrorState) {
            with(binding) {
                chLoadWrapperHomeScreenMediaInstagram.setVisibility(VISIBLE)
                chLoadWrapperHomeScreenMediaInstagram.setLoadState(state.toLegacy())
                chViewHomeScreenInstagramError.setVisibility(VISIBLE)
                chViewHomeScreenInstagram.setVisibility(GONE)
            }
        } else if (state is IdleState) {
            // Only the first Instagram entry is used. With [other, Instagram A, Instagram B], A is
            // shown. With no Instagram entry, the whole media wrapper is hidden.
            val instagram = state.value.filterIsInstance<Instagram>().firstOrNull()

            with(binding) {
                chLoadWrapperHomeScreenMediaInstagram.apply {
                    if (instagram == null) {
                        setVisibility(GONE)
                    } else {
                        setVisibility(VISIBLE)
                        setLoadState(state.toLegacy())
                        chViewHomeScreenInstagram.apply {
                            setVisibility(VISIBLE)
                            setInstagram(instagram)
                        }
                    }
                }
                // In the idle state the error view is hidden whether or not Instagram content was
                // found.
                chViewHomeScreenInstagramError.setVisibility(GONE)
            }
        }
    }

    override fun onReadingChange(isReading: Boolean) {
        // The unread stack is told whether a read-all is in progress.
        binding.chStackHomeScreenUnreadChats.setIsReading(isReading)
    }

    override fun scrollToTop() {
        // The scroll jumps to the top with no animation. Through the scroll listener this also
        // restores full cover alpha.
        binding.chScrollHomeScreen.scrollTo(0, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // The Instagram view is cleared on every detach. It is filled again only when the next
        // idle media state calls setInstagram.
        binding.chViewHomeScreenInstagram.clear()
    }

    companion object {
        @JvmStatic
        fun handleCloseClick(screen: HomeScreenView, view: View) {
            screen.handleCloseClick(view)
        }

        /** The leave button of the leave-chat dialog. */
        @JvmStatic
        fun handleLeaveChatClick(screen: HomeScreenView, chatId: String, view: View) {
            // This calls leaveChat directly, without the confirmation dialog that the long-press
            // path shows.
            screen.presenter.leaveChat(chatId)
        }
    }
}
