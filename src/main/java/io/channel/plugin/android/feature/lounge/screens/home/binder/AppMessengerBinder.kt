package io.channel.plugin.android.feature.lounge.screens.home.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.entity.LinkContact
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.selector.bindChannel

/**
 * Gives the home the business's contacts from the channel (its homepage link), again on each
 * channel change.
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
        onContactsChange(listOfNotNull(channel?.homepageUrl?.let { LinkContact(channel.name, it) }))
    }

    override fun unbind() {
        binder.unbind()
    }
}
