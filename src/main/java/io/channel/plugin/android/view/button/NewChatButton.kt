package io.channel.plugin.android.view.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * The button that starts a new chat. It reads "send a message" while the team is operating and
 * "leave a message" otherwise.
 */
class NewChatButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    data class State(val operable: Boolean, val lastSeenAt: Long?) {
        companion object {
            fun create(operable: Boolean, lastSeenAt: Long?): State = State(operable, lastSeenAt)
        }
    }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setPadding(32, 20, 32, 20)
        background = GradientDrawable().apply { cornerRadius = 24f; setColor(Color.rgb(0x1E, 0x56, 0xA0)) }
        setState(State(true, null))
    }

    fun setState(state: State) {
        text = ResUtils.getString(if (state.operable) "ch.chat.start_new_chat" else "ch.chat.leave_message")
    }
}
