/*
 * Draws a profile's first letter, uppercased, in white at the centre of a filled oval of one fixed
 * colour; each call to set replaces the letter.
 */
package io.channel.plugin.android.view.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * A round avatar showing the first letter of a profile's name.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.rgb(0x5C, 0x6B, 0xC0)) }
    }

    fun set(profile: ProfileEntity?) {
        // Trimming first skips leading spaces, so " ann" shows "A"; a null profile, a null name or
        // a blank name leaves the text empty.
        text = profile?.name?.trim()?.take(1)?.uppercase() ?: ""
    }
}
