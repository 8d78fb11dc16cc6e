/*
 * Shows a small bubble popup with message content and an optional form, and places it at the top
 * or bottom edge of a FrameLayout parent. onShow turns the content card and the form section on or
 * off separately. A link click sends a marketing click event and closes the popup.
 * setPopupPosition changes gravity, margins, padding and the gradient background, and it does
 * nothing until the view has FrameLayout.LayoutParams. The companion's @JvmStatic helpers take the
 * popup as an argument and apply the same chatId check as the listener setters.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushBubbleBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.enumerate.BubblePosition
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.presentation.common.message.view.getHasNoPopUpContents
import io.channel.plugin.android.view.base.ViewBaseUtils

internal class BubblePopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePopupView<ChPluginViewPushBubbleBinding>(context, attrs, defStyleAttr) {

    override fun initBinding(): ChPluginViewPushBubbleBinding {
        return ChPluginViewPushBubbleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onShow(item: MessageContentItem) {
        binding.apply {
            // The content card and the form are checked independently, so a popup with only a form
            // still shows its form section.
            if (getHasNoPopUpContents(item)) {
                chCardBubblePopupContents.visibility = View.GONE
            } else {
                chCardBubblePopupContents.visibility = View.VISIBLE

                chViewBubblePopup.setItem(item)
                // This listener is set again on every show, so the click event carries the
                // marketing data of the item now shown.
                chViewBubblePopup.setOnLinkClickListener { link ->
                    MarketingAction.sendClickEvent(item.marketing, link)
                    UserAction.closePopUp()
                }
            }
            chLayoutBubblePopupForm.let {
                val form = item.form
                if (form == null) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    chFormBubblePopup.setItem(form, null)
                }
            }
        }
    }

    /**
     * Nothing to undo here, because the base hide() already hides the view and clears chatId and
     * alertLevel.
     */
    override fun onHide() {
    }

    override fun setOnPopupClickListener(listener: (String) -> Unit) {
        // chatId is read when the click happens, not when the listener is set, so one listener
        // serves every item shown, and clicks while hidden do nothing.
        binding.chRootBubblePopup.setOnClickListener { chatId?.let(listener) }
    }

    override fun setOnPopupCloseButtonClickListener(listener: (String, AlertLevel?) -> Unit) {
        binding.chButtonPopUpClose.setOnClickListener { chatId?.let { listener(it, alertLevel) } }
    }

    fun setPopupPosition(bubbleOption: BubbleOption?) {
        // A null option falls back to BubbleOption's default values.
        val option = bubbleOption ?: BubbleOption()

        // Gravity exists only on FrameLayout.LayoutParams. If either params object has another
        // type, the method returns without changing anything.
        if (layoutParams !is FrameLayout.LayoutParams) return
        val layoutParamsPopup = layoutParams as FrameLayout.LayoutParams

        if (binding.chLayoutBubblePopupContainer.layoutParams !is FrameLayout.LayoutParams) return
        val layoutParamsPopupContainer = binding.chLayoutBubblePopupContainer.layoutParams as FrameLayout.LayoutParams

        // The popup's own horizontal margins are copied onto the container, so only the vertical
        // offset depends on the option.
        val marginStart = layoutParamsPopup.leftMargin
        val marginEnd = layoutParamsPopup.rightMargin

        // This 4dp gap, converted to pixels, is applied as padding on the container side that
        // faces away from the chosen edge.
        val bubbleMargin = Utils.dpToPx(4f)
        when(option.position) {
            BubblePosition.TOP -> {
                layoutParamsPopup.gravity = Gravity.TOP
                // At the top, pixelsYMargin becomes the top margin. For example, 20.7f truncates
                // to 20, which places the container 20 px below the top edge, and the bottom
                // margin is 0.
                layoutParamsPopupContainer.setMargins(
                    marginStart,
                    option.pixelsYMargin.toInt(),
                    marginEnd,
                    0
                )
                binding.chLayoutBubblePopupContainer.setPadding(0, 0, 0, bubbleMargin.toInt())

                // The gradient drawable is switched so its direction matches the edge the bubble
                // sits on.
                binding.chLayoutPopupGradient.background = ViewBaseUtils.getDrawable(
                    this,
                    this,
                    R.drawable.ch_plugin_background_popup_gradient_black_top_bottom
                )
            }

            BubblePosition.BOTTOM -> {
                layoutParamsPopup.gravity = Gravity.BOTTOM
                // The bottom case mirrors the top case: the option's offset becomes the bottom
                // margin and the padding moves to the top.
                layoutParamsPopupContainer.setMargins(
                    marginStart,
                    0,
                    marginEnd,
                    option.pixelsYMargin.toInt()
                )
                binding.chLayoutBubblePopupContainer.setPadding(0, bubbleMargin.toInt(),0, 0)

                binding.chLayoutPopupGradient.background = ViewBaseUtils.getDrawable(
                    this,
                    this,
                    R.drawable.ch_plugin_background_popup_gradient_black_bottom_top
                )
            }
            else -> {
                /* no_op */
            }
        }
        // Assigning layoutParams again requests a new layout, so the changed gravity and margins
        // take effect.
        layoutParams = layoutParamsPopup
        binding.chLayoutBubblePopupContainer.layoutParams = layoutParamsPopupContainer
    }

    companion object {
        @JvmStatic
        fun onPopupCloseButtonClicked(popup: BubblePopupView, listener: (String, AlertLevel?) -> Unit, view: View) {
            popup.chatId?.let { listener(it, popup.alertLevel) }
        }

        @JvmStatic
        fun onPopupClicked(popup: BubblePopupView, listener: (String) -> Unit, view: View) {
            popup.chatId?.let(listener)
        }
    }
}
