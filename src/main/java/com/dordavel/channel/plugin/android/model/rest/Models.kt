package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.model.api.Form
import io.channel.plugin.android.model.enumerate.AlertLevel

/** One chat of the user: who it is assigned to and when it last changed. */
data class UserChat(
    val id: String = "",
    val assigneeId: String? = null,
    val state: String? = null,
    val updatedAt: Long = 0
)

/** A message in a chat, with what a pop-up shows of it. */
data class Message(
    val id: String = "",
    val chatId: String = "",
    val personType: String? = null,
    val personId: String? = null,
    val plainText: String? = null,
    val createdAt: Long = 0,
    val alertLevel: AlertLevel? = null,
    val marketing: Marketing? = null,
    val files: List<File>? = null,
    val webPage: WebPage? = null,
    val form: Form? = null
)

/** A campaign a message belongs to. */
data class Marketing(val type: String? = null, val id: String? = null)

/** A file attached to a message; images and videos can be previewed. */
data class File(val name: String? = null, val type: String? = null) {
    val isPreviewable: Boolean get() = type == "image" || type == "video"
}

/** A link a message shows as a card. */
data class WebPage(val url: String? = null, val title: String? = null, val previewUrl: String? = null)

/** A language the plugin can be shown in. */
data class Language(val code: String? = null, val localizedName: String? = null)

/** The link that connects the user to an app messenger. */
data class AppMessengerUri(val uri: String? = null)
