/*
 * Draws a rounded track with a white circular knob, and render() keeps isChecked, the track colour
 * and the knob's side in step. Taps and code both go through setChecked(checked, byUser), which
 * updates the state, redraws, then calls the two optional listeners in that order.
 */
package com.dordavel.channel.plugin.android.view.toggle

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * An on/off switch. A tap flips it as a change by the user; setChecked changes it from code.
 */
class ChToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val knob = View(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
    }
    private var onCheckedChange: ((ChToggleView, Boolean) -> Unit)? = null
    /**
     * Unlike onCheckedChange, this listener also learns whether the change came from a tap.
     */
    private var onCheckedValueChanged: ((ChToggleView, Boolean, Boolean) -> Unit)? = null

    var isChecked = false
        private set

    init {
        val density = resources.displayMetrics.density
        // Sizes scale with density: at 2.0 the track is at least 88x52 px, the knob 44 px, and its
        // margins 4 px.
        minimumWidth = (44 * density).toInt()
        minimumHeight = (26 * density).toInt()
        addView(knob, LayoutParams((22 * density).toInt(), (22 * density).toInt(), Gravity.CENTER_VERTICAL or Gravity.START).apply {
            marginStart = (2 * density).toInt()
            marginEnd = (2 * density).toInt()
        })
        setOnClickListener { setChecked(!isChecked, true) }
        render()
    }

    fun setChecked(checked: Boolean) {
        setChecked(checked, false)
    }

    fun setChecked(checked: Boolean, byUser: Boolean) {
        // Setting the current value does nothing, so no redraw happens and neither listener fires.
        if (checked == isChecked) return
        isChecked = checked
        render()
        onCheckedChange?.invoke(this, checked)
        onCheckedValueChanged?.invoke(this, checked, byUser)
    }

    fun setOnCheckedChangeListener(listener: (ChToggleView, Boolean) -> Unit) {
        onCheckedChange = listener
    }

    fun setOnCheckedValueChangedListener(listener: (ChToggleView, Boolean, Boolean) -> Unit) {
        onCheckedValueChanged = listener
    }

    private fun render() {
        background = GradientDrawable().apply {
            cornerRadius = 100f
            setColor(if (isChecked) Color.rgb(0x2E, 0x7D, 0x32) else Color.rgb(0xBD, 0xBD, 0xBD))
        }
        (knob.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL or (if (isChecked) Gravity.END else Gravity.START)
        // Changing gravity on the existing LayoutParams does not by itself trigger a new layout,
        // so without this the knob would stay on its old side.
        knob.requestLayout()
    }
}
