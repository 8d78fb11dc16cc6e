/*
 * Shows a home-screen card with the guest's avatar, name and welcome message, along with a
 * new-chat button and a manager working-state view that follow the channel's operation state. Both
 * subscriptions are created when the view attaches to a window and are bound to this view. In the
 * layout editor they are skipped. Taps on the message area and on the button both go to the single
 * optional onNewChatClick callback.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.dordavel.channel.plugin.android.databinding.ChViewWelcomeChatCardBinding
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.selector.ChannelSelector
import io.channel.plugin.android.selector.bindWelcomeMessage
import io.channel.plugin.android.view.button.NewChatButton

internal class WelcomeChatCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewWelcomeChatCardBinding>(context, attrs, defStyleAttr) {

    /**
     * Called for taps on both the message layout and the new-chat button. While null, those taps
     * do nothing.
     */
    var onNewChatClick: (() -> Unit)? = null

    init {
        binding.chLayoutWelcomeCardMessage.setOnClickListener(::handleMessageClick)
        binding.chButtonWelcomeCardNewChat.setOnClickListener(::handleNewChatClick)
    }

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

    override fun initBinding(): ChViewWelcomeChatCardBinding =
        ChViewWelcomeChatCardBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Returns before subscribing, so layout previews never reach the selectors.
        if(isInEditMode) return

        bindWelcomeMessage(::bindProfile).bind(this)

        ChannelSelector.bindOperationState { avgReplyTime, expectedResponseDelay, _, operable, lastSeenAt, operators ->
            binding.chLayoutWelcomeCardMessageTexts.alpha = ifTrue(operable, 1.0F, 0.4F)
            binding.chButtonWelcomeCardNewChat.setState(
                NewChatButton.State.create(
                    operable = operable,
                    lastSeenAt = lastSeenAt,
                )
            )
            binding.chViewWelcomeChatManagerWorkingState.run {

                if (operable) {
                    isVisible = true
                    // This branch runs only when operable, which is why awayOption is fixed to
                    // ACTIVE. Operators are passed as managers only when there are at least two;
                    // with one or none, an empty list is passed.
                    setState(
                        ManagerWorkingStateView.State.create(
                            avgReplyTime = avgReplyTime,
                            expectedResponseDelay = expectedResponseDelay,
                            awayOption = AwayOption.ACTIVE,
                            lastSeenAt = lastSeenAt,
                            managers = operators.takeIf { it.size >= 2 } ?: emptyList()
                        )
                    )
                } else {
                    // When not operable, the working-state view is hidden rather than given a
                    // state.
                    isVisible = false
                }
            }
        }.bind(this)
    }

    private fun bindProfile(message: String?, guest: ProfileEntity?) = binding.run {
        chAvatarWelcomeCard.set(guest)
        // If the guest or its name is null, the name falls back to the ResUtils unknown text.
        chTextWelcomeCardName.text = guest?.name ?: ResUtils.getUnknown(context)
        chTextWelcomeCardMessage.text = message
    }

    /**
     * Behaves the same as handleNewChatClick; the view parameter exists to fit the click-listener
     * reference.
     */
    private fun handleMessageClick(view: View) {
        onNewChatClick?.invoke()
    }

    private fun handleNewChatClick(view: View) {
        onNewChatClick?.invoke()
    }
}
