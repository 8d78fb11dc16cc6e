package io.channel.plugin.android.feature.lounge.screens.home.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.entity.LinkContact
import com.dordavel.channel.plugin.android.model.entity.PhoneContact
import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.selector.bindChannel

/**
 * Gives the home the business's contacts from the channel (its homepage link, phone and app
 * messengers), again on each channel change.
 */
class AppMessengerBinder(
    private val canCall: Boolean,
    private val onContactsChange: (List<Contact>) -> Unit
) : Binder() {
    private var hasMainChat = false
    private var channel: Channel? = null
    private val binder = bindChannel {
        channel = it
        emit()
    }

    fun setHasMainChat(hasMainChat: Boolean) {
        this.hasMainChat = hasMainChat
    }

    private fun emit() {
        val channel = channel
        val link = channel?.homepageUrl?.let { LinkContact(channel.name, it) }
        // The phone is offered only where the app may call.
        val phone = channel?.phoneNumber?.takeIf { canCall }?.let { PhoneContact(channel.name, it) }
        onContactsChange(listOfNotNull(link, phone) + channel?.appMessengers.orEmpty().map { AppMessenger(it, it) })
    }

    override fun unbind() {
        binder.unbind()
    }
}
