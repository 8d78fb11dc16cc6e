package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.ProfileEntity

/** A person answering chats for the channel. */
data class Manager(
    val id: String = "",
    override val name: String? = null,
    val displayAsChannel: Boolean? = null,
    val lastSeenAt: Long? = null
) : ProfileEntity
