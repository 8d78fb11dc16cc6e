/*
 * Builds one equally wide tab per LoungeScreenType, each a text label with a hidden badge over it,
 * and keeps the labels and badges in lists indexed like the items. setPage, a tab click and
 * setSelectedTabIconColor all end in render, which colours only the tab at selectedPosition.
 * showBadge finds a tab's badge by the index of its type.
 */
package io.channel.plugin.android.feature.lounge.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChLinearLayout

/**
 * The lounge's bottom tabs. The selected tab takes the channel's colour; a tab can carry a badge
 * (the alert count, or a dot for unread chats).
 */
internal class LoungeNavigationTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChLinearLayout(context, attrs) {

    /**
     * Both lists hold one entry per item, at the item's position; setTabItems rebuilds them
     * together.
     */
    private val tabs = mutableListOf<TextView>()
    private val badges = mutableListOf<TextView>()
    private var items: List<LoungeScreenType> = emptyList()
    private var onTabPositionSelected: ((Int) -> Unit)? = null
    private var selectedColor = Color.BLACK
    /**
     * Not changed by setTabItems, so the previous selection carries over to the new tabs; a
     * position past the end leaves every tab gray.
     */
    var selectedPosition = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTabItems(items: List<LoungeScreenType>) {
        this.items = items
        removeAllViews()
        tabs.clear()
        badges.clear()
        items.forEachIndexed { position, type ->
            val tab = TextView(context).apply {
                text = ResUtils.getString(type.titleKey)
                gravity = Gravity.CENTER
                setPadding(0, 28, 0, 28)
            }
            val badge = TextView(context).apply {
                setTextColor(Color.WHITE)
                textSize = 10f
                gravity = Gravity.CENTER
                setPadding(10, 0, 10, 0)
                background = GradientDrawable().apply { cornerRadius = 40f; setColor(Color.rgb(0xE5, 0x39, 0x35)) }
                visibility = GONE
            }
            addView(FrameLayout(context).apply {
                addView(tab, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                setOnClickListener { setPage(position) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            tabs += tab
            badges += badge
        }
        render()
    }

    fun setOnTabPositionSelectedListener(listener: (Int) -> Unit) {
        onTabPositionSelected = listener
    }

    fun setPage(position: Int) {
        // Renders before notifying, and notifies on every call, even for the position already
        // selected or when called from code.
        selectedPosition = position
        render()
        onTabPositionSelected?.invoke(position)
    }

    fun showBadge(alert: Int, unread: Int, type: LoungeScreenType) {
        // A type not among the items gives index -1, which getOrNull turns into null, so the call
        // is ignored.
        val badge = badges.getOrNull(items.indexOf(type)) ?: return
        // Alert 3 shows "3"; alert 0 with unread 2 shows a blank badge as a plain dot; both zero
        // hide it.
        badge.text = if (alert > 0) alert.toString() else " "
        badge.visibility = if (alert > 0 || unread > 0) VISIBLE else GONE
    }

    fun setSelectedTabIconColor(color: ColorSpec) {
        // Resolved to a colour int once here and kept, then applied by render.
        selectedColor = getThemedColor(this, color)
        render()
    }

    private fun render() {
        tabs.forEachIndexed { position, tab ->
            tab.setTextColor(if (position == selectedPosition) selectedColor else Color.GRAY)
        }
    }
}
