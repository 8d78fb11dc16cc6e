package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Marketing
import com.dordavel.channel.plugin.android.network.ApiCaller

/** Tells the server that a campaign message was seen or that one of its links was clicked. */
object MarketingAction {
    @JvmStatic
    fun sendClickEvent(marketing: Marketing?, link: String?) = send(marketing, "click", link)

    @JvmStatic
    fun sendViewEvent(marketing: Marketing?) = send(marketing, "view", null)

    private fun send(marketing: Marketing?, event: String, link: String?) {
        val type = marketing?.type ?: return
        val id = marketing.id ?: return
        ApiCaller(Api.getApi().sendMarketingEvent(type, id, event, link)).call()
    }
}
