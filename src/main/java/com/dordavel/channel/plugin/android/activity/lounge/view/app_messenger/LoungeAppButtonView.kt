package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger

import android.view.View
import com.dordavel.channel.plugin.android.model.entity.Contact

/**
 * A contact button of the lounge (IntegrationAppButton draws it); a tap does the contact's action.
 */
object LoungeAppButtonView {
    @JvmStatic
    fun handleContactClick(contact: Contact, listener: OnIntegrationClickListener?, view: View) {
        contact.doAction(listener)
    }
}
