/*
 * A horizontal top bar with a title TextView that takes the free width, followed by any buttons
 * added after it. Each button is a TextView tagged with its Button, and a tap on it goes to
 * handleButtonClick, which turns EXIT into the listener's onCloseButtonClick. The static handlers
 * let outside code set the bar's background from a ColorSpec and its minimum height.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.model.color.ColorSpec

/**
 * A screen's top bar: a title and its buttons. EXIT closes the screen through the listener.
 */
class GlobalNavigation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Each constant's label is the text its button shows.
     */
    enum class Button(val label: String) {
        EXIT("✕")
    }

    interface OnButtonClickListener {
        fun onCloseButtonClick()
    }

    /**
     * Width 0 with weight 1 makes the title fill the space the buttons leave, so buttons added
     * later sit at the right end.
     */
    private val title = TextView(context).apply {
        textSize = 18f
        setTextColor(Color.BLACK)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }
    /**
     * Stays null until setButtonClickListener is called; while it is null, EXIT taps do nothing.
     */
    private var listener: OnButtonClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Padding is in pixels, not density-independent units.
        setPadding(32, 24, 32, 24)
        addView(title)
    }

    fun setTitleKey(key: String) {
        title.text = ResUtils.getString(key)
    }

    /**
     * Each call appends another view, so adding the same Button twice shows it twice.
     */
    fun addButton(button: Button) {
        addView(TextView(context).apply {
            text = button.label
            textSize = 18f
            setTextColor(Color.BLACK)
            setPadding(24, 8, 24, 8)
            tag = button
            setOnClickListener { handleButtonClick(this@GlobalNavigation, button, it) }
        })
    }

    fun setButtonClickListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    companion object {
        /** A tap on the bar itself does nothing. */
        @JvmStatic
        fun handleNavigationClick(navigation: GlobalNavigation, view: View) {}

        @JvmStatic
        fun handleButtonClick(navigation: GlobalNavigation, button: Button, view: View) {
            when (button) {
                // The when covers every Button constant, so a new constant needs its own branch
                // here.
                Button.EXIT -> navigation.listener?.onCloseButtonClick()
            }
        }

        @JvmStatic
        fun handleColorSpec(navigation: GlobalNavigation, colorSpec: ColorSpec) {
            navigation.setBackgroundColor(colorSpec.toColorInt(navigation.context))
        }

        @JvmStatic
        fun handleSizeChange(navigation: GlobalNavigation, width: Int?, height: Int?) {
            // Only the height is applied; a null height sets the minimum back to 0.
            navigation.minimumHeight = height ?: 0
        }
    }
}
