package com.dordavel.channel.plugin.android.activity.chat.viewholder

import android.view.View

/**
 * A chat row holding a message from the channel's side (a manager or a bot); a tap on the sender
 * hands their id on, to show their profile.
 */
open class AbsHostMessageHolder(val itemView: View) {
    var hostId: String? = null
    var onHostClick: ((String) -> Unit)? = null

    companion object {
        @JvmStatic
        fun handleHostClick(holder: AbsHostMessageHolder, view: View) {
            holder.hostId?.let { holder.onHostClick?.invoke(it) }
        }
    }
}
