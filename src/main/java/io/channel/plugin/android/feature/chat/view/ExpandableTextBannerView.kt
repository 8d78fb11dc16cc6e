/*
 * Shows a description in a banner cut to two lines, with a button that switches between that
 * folded view and the full text. Each change to the text or the toggle sets the text, the button
 * label and the line limit again. It then posts a check that runs after layout and decides whether
 * the button is shown at all, so text that fits never offers a toggle.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewExpandableTextBannerBinding
import com.dordavel.channel.plugin.android.view.textview.ChTextView
import io.channel.plugin.android.base.view.BaseView

internal class ExpandableTextBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseView<ChViewExpandableTextBannerBinding>(context, attrs, defStyleAttr) {

    override fun initBinding(): ChViewExpandableTextBannerBinding {
        return ChViewExpandableTextBannerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Starts folded, and only handleButtonClick flips it.
     */
    private var isExpanded = false
    private var description = ""

    init {
        binding.chButtonExpandableTextBanner.setOnClickListener { handleButtonClick() }
    }

    private fun handleButtonClick() {
        when {
            isExpanded -> fold()
            !isExpanded -> expand()
        }
    }

    private fun expand() {
        isExpanded = true
        applyExpandedState()
    }

    private fun fold() {
        isExpanded = false
        applyExpandedState()
    }

    /**
     * True only when the last shown line is cut by an ellipsis. Before the first layout there is
     * no Layout, so the answer is false and the button is hidden.
     */
    private fun isEllipsized(chTextView: ChTextView): Boolean {
        val layout: Layout = chTextView.layout ?: return false
        return layout.getEllipsisCount(chTextView.lineCount - 1) > 0
    }

    fun setDescription(description: String) {
        this.description = description
        applyExpandedState()
    }

    /**
     * The visibility checks are posted because line count and ellipsis are only known once the new
     * text and maxLines are laid out. When expanded, five lines of text keep the fold button,
     * since 5 > 2. When folded, the button stays only while the second line ends in an ellipsis.
     */
    private fun applyExpandedState() {
        binding.chTextExpandableTextBanner.text = description
        if (isExpanded) {
            binding.chButtonExpandableTextBanner.setTextKey("ch.messenger.fold")
            binding.chTextExpandableTextBanner.maxLines = Int.MAX_VALUE
            binding.chTextExpandableTextBanner.post {
                updateButtonForLineCount()
            }
        } else if (!isExpanded) {
            binding.chButtonExpandableTextBanner.setTextKey("ch.chat_list_card.button.more")
            binding.chTextExpandableTextBanner.maxLines = 2
            binding.chTextExpandableTextBanner.post {
                updateButtonForEllipsis()
            }
        }
    }

    private fun updateButtonForLineCount() {
        binding.chButtonExpandableTextBanner.visibility =
            if (binding.chTextExpandableTextBanner.lineCount > 2) View.VISIBLE else View.GONE
    }

    private fun updateButtonForEllipsis() {
        binding.chButtonExpandableTextBanner.visibility =
            if (isEllipsized(binding.chTextExpandableTextBanner)) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Static entry point that toggles the given banner just as a click on its own button does.
         */
        @JvmStatic
        fun handleButtonClick(banner: ExpandableTextBannerView, view: View) {
            banner.handleButtonClick()
        }
    }
}
