package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder

/** What a tap on a message being sent, or failed, does with it (by its request id). */
fun interface OnSendingActionListener {
    fun onSendingActionClick(requestId: String)
}
