/*
 * Shows a full-screen popup whose content view reports clicks on media, links and volume. onShow
 * fills the content, chooses a dark or light close button, wires the click handlers and sends a
 * marketing view event at most once per item object. The last viewed item is kept in the companion
 * object, so every instance shares it. onHide resets the content view.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushFullScreenBinding
import com.dordavel.channel.plugin.android.model.rest.Marketing
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView
import io.channel.plugin.android.view.button.CancelButton

internal class FullScreenPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePopupView<ChPluginViewPushFullScreenBinding>(context, attrs, defStyleAttr) {
    /**
     * The listener is stored instead of being attached to a view, because both the whole-content
     * click and a media click use it. It starts as a no-op until setOnPopupClickListener is
     * called.
     */
    private var onPopupClickListener: (String) -> Unit = {}

    override fun initBinding(): ChPluginViewPushFullScreenBinding {
        return ChPluginViewPushFullScreenBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onHide() {
        binding.chPopupFullScreenPopupContent.reset()
    }

    override fun onShow(item: MessageContentItem) {
        binding.chPopupFullScreenPopupContent.setItem(item)
        binding.chImageFullScreenPopupClose.setType(item.getCloseButtonColor())
        setupClickListeners(item.marketing)
        // A view event is sent once for each item; shown again (as the host comes back), it is not.
        if (item !== viewed) MarketingAction.sendViewEvent(item.marketing)
        // Items are compared by identity, so a different object with equal contents still counts
        // as new and sends another view event.
        viewed = item
    }

    override fun setOnPopupClickListener(listener: (String) -> Unit) {
        onPopupClickListener = listener
    }

    override fun setOnPopupCloseButtonClickListener(listener: (String, AlertLevel?) -> Unit) {
        binding.chButtonPopupClose.setOnClickListener { chatId?.let { listener(it, alertLevel) } }
    }

    private fun MessageContentItem.getCloseButtonColor(): CancelButton.Type {
        // A null files list counts as false through the == true comparison.
        val hasPreviewable = files?.any { it.isPreviewable } == true
        val hasWebPagePreviewImage = webPage?.previewUrl != null

        // Example: no files, but a webPage with a previewUrl, gives Dark. No files and no
        // previewUrl gives Light.
        return when {
            hasPreviewable || hasWebPagePreviewImage -> CancelButton.Type.Dark
            else -> CancelButton.Type.Light
        }
    }

    private fun setupClickListeners(marketing: Marketing?) {
        binding.chPopupFullScreenPopupContent.apply {
            // A media click calls the same listener as this click. A link click sends the link and
            // closes the popup. A volume click sends a click event with a null link and leaves the
            // popup open.
            setOnClickListener { chatId?.let(onPopupClickListener) }
            setOnContentItemClickListener {
                when (it) {
                    is FullScreenPopupContentView.ContentItem.Media -> {
                        chatId?.let(onPopupClickListener)
                    }
                    is FullScreenPopupContentView.ContentItem.Link -> {
                        MarketingAction.sendClickEvent(marketing, it.link)
                        UserAction.closePopUp()
                    }
                    is FullScreenPopupContentView.ContentItem.Volume -> {
                        MarketingAction.sendClickEvent(marketing, null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * This static field keeps a reference to the last shown item after views are recreated,
         * and it is shared by all instances.
         */
        private var viewed: MessageContentItem? = null

        @JvmStatic
        fun onPopupCloseButtonClicked(popup: FullScreenPopupView, listener: (String, AlertLevel?) -> Unit, view: View) {
            popup.chatId?.let { listener(it, popup.alertLevel) }
        }

        @JvmStatic
        fun onPopupClicked(popup: FullScreenPopupView, view: View) {
            // This uses the listener stored on the popup, so it behaves the same as clicking the
            // content view.
            popup.chatId?.let(popup.onPopupClickListener)
        }
    }
}
