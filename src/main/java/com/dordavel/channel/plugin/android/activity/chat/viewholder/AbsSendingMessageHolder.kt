package com.dordavel.channel.plugin.android.activity.chat.viewholder

import android.view.View
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener

/**
 * A chat row holding a message of the user's that is being sent, or failed; a tap on it hands it
 * to the listener, to send again or drop.
 */
open class AbsSendingMessageHolder(val itemView: View) {
    var requestId: String? = null

    companion object {
        @JvmStatic
        fun handleSendingActionClick(holder: AbsSendingMessageHolder, listener: OnSendingActionListener?, view: View) {
            holder.requestId?.let { listener?.onSendingActionClick(it) }
        }
    }
}
