package com.dordavel.channel.plugin.android.model.rest

/** A button on a message: its title and the link it opens. */
data class Button(val title: String? = null, val url: String? = null)
