package io.channel.plugin.android.model.api

/** A form a message asks the user to fill in, by its labels. */
data class Form(
    val type: String? = null,
    val labels: List<String>? = null
)
