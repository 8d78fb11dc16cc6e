package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.ProfileEntity

/** An automatic sender of the channel. */
data class Bot(
    val id: String = "",
    override val name: String? = null
) : ProfileEntity
