package com.dordavel.channel.plugin.android.model.entity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener

/**
 * A way to reach the business outside the chat. Tapping it copies a link, calls a number or
 * connects an app messenger.
 */
abstract class Contact(val title: String?, private val iconColor: Int) {
    fun setIcon(view: ImageView) {
        view.setImageDrawable(ColorDrawable(iconColor))
    }

    abstract fun doAction(listener: OnIntegrationClickListener?)
}

class LinkContact(title: String?, val url: String) : Contact(title, Color.rgb(0x42, 0x85, 0xF4)) {
    override fun doAction(listener: OnIntegrationClickListener?) {
        listener?.onLinkCopy(url)
    }
}

class PhoneContact(title: String?, val phoneNumber: String) : Contact(title, Color.rgb(0x34, 0xA8, 0x53)) {
    override fun doAction(listener: OnIntegrationClickListener?) {
        listener?.onCall(phoneNumber)
    }
}
