package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger

/**
 * What a contact of the business does when tapped: copy its link, call its number, or connect
 * the named app messenger.
 */
interface OnIntegrationClickListener {
    fun onLinkCopy(url: String)

    fun onCall(phoneNumber: String)

    fun onAppMessengerConnect(appMessengerName: String)
}
