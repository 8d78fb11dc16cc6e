package com.dordavel.channel.plugin.android.view.listener

/** A click on a pop-up, which opens its chat. */
fun interface OnPopupClickListener {
    fun onPopupClick(chatId: String)
}
