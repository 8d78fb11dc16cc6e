/*
 * Hosts the plugin's two popup views, a bubble and a full-screen one, and switches between them.
 * initiatePopupViews must run first: it creates both children and wires their click and close
 * callbacks, and until then every show and hide call does nothing because both fields are null.
 * showPopup may ring an alarm, then shows one child and hides the other. closing clears the stored
 * popup message, reports the close, may mark the chat read and hides both views.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.store.PopupStore
import com.dordavel.channel.plugin.android.util.AlarmCenter
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.view.base.ChFrameLayout

internal class PopupContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ChFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Chooses which child showPopup displays; only Bubble carries placement options.
     */
    sealed class Type {
        data class Bubble(val bubbleOption: BubbleOption) : Type()
        object Full : Type()
    }

    private var bubblePopupView: BubblePopupView? = null
    private var fullScreenPopupView: FullScreenPopupView? = null

    internal fun closePopup(chatId: String, alertLevel: AlertLevel?) {
        // Clearing the store's popup message first means observers of PopupStore see the popup as
        // gone before the views are hidden.
        PopupStore.get().popupMessage.set(null)
        UserAction.closePopUp()
        // Api.readUserChat is skipped only for AlertLevel.Alert; a null level still calls it.
        if (alertLevel != AlertLevel.Alert) {
            Api.readUserChat(chatId).call()
        }
        hidePopup()
    }

    private fun showBubblePopup(item: MessageContentItem, option: BubbleOption) {
        // Hiding the other child keeps at most one popup visible at a time.
        fullScreenPopupView?.hide()
        bubblePopupView?.let { bubblePopupView ->
            bubblePopupView.show(item)
            bubblePopupView.setPopupPosition(option)
        }
    }

    private fun showFullScreenPopup(item: MessageContentItem) {
        bubblePopupView?.hide()
        fullScreenPopupView?.show(item)
    }

    fun hidePopup() {
        bubblePopupView?.hide()
        fullScreenPopupView?.hide()
    }

    fun initiatePopupViews(listener: OnPopupClickListener) {
        // Hiding and then removing all children lets repeated calls replace both views and their
        // listeners instead of stacking new ones on top.
        this.hidePopup()
        this.removeAllViews()

        val bubblePopupView = BubblePopupView(context).apply {
            setOnPopupClickListener { listener.onPopupClick(it) }
            // The close button goes back through closePopup, so closing from the view also clears
            // the store and may mark the chat read.
            setOnPopupCloseButtonClickListener { chatId, level -> this@PopupContainerView.closePopup(chatId, level) }
            this@PopupContainerView.addView(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        this@PopupContainerView.bubblePopupView = bubblePopupView

        val fullScreenPopupView = FullScreenPopupView(context).apply {
            setOnPopupClickListener { listener.onPopupClick(it) }
            setOnPopupCloseButtonClickListener { chatId, level -> this@PopupContainerView.closePopup(chatId, level) }
            this@PopupContainerView.addView(this)
        }
        this@PopupContainerView.fullScreenPopupView = fullScreenPopupView
    }

    fun showPopup(
        popupMessage: PopupMessage,
        type: Type
    ) {
        // The alarm needs both the user's popup alarm preference and the message's own
        // shouldRingAlarm flag; if either is false the popup appears silently.
        if (PrefSupervisor.isEnabledPopupAlarm(context) && popupMessage.shouldRingAlarm) {
            AlarmCenter.alarm(context, 3000L)
        }
        when (type) {
            is Type.Bubble -> showBubblePopup(popupMessage.item, type.bubbleOption)
            Type.Full -> showFullScreenPopup(popupMessage.item)
        }
    }
}
