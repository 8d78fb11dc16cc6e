package com.dordavel.channel.plugin.android.model.rest

import android.graphics.Color
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact

/** An app messenger the channel is reachable on, by its name. */
class AppMessenger(val name: String, title: String?) : Contact(title, Color.rgb(0xFB, 0xBC, 0x05)) {
    override fun doAction(listener: OnIntegrationClickListener?) {
        listener?.onAppMessengerConnect(name)
    }
}
