/*
 * Carries what a pop-up draws of a message; the secondary constructor fills it from a Message,
 * taking the sender's name from the caller.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.Marketing
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.WebPage
import io.channel.plugin.android.model.api.Form
import io.channel.plugin.android.model.enumerate.AlertLevel

/** What a message shows: its sender's name, its text and its attachments. */
data class MessageContentItem(
    val chatId: String?,
    val name: String?,
    val text: String?,
    val alertLevel: AlertLevel? = null,
    val marketing: Marketing? = null,
    val form: Form? = null,
    val files: List<File>? = null,
    val webPage: WebPage? = null
) {
    /**
     * Maps the message's fields in declared order; name is the only value not read from the
     * message.
     */
    constructor(message: Message, name: String?) : this(
        message.chatId, name, message.plainText, message.alertLevel, message.marketing, message.form, message.files, message.webPage
    )
}
