package com.dordavel.channel.plugin.android.network

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager

/** What a boot answers: the session for later calls, the channel, the user and the managers. */
data class BootResponse(
    val session: String? = null,
    val channel: Channel? = null,
    val user: User? = null,
    val managers: List<Manager> = emptyList(),
    val operatorIds: List<String> = emptyList()
)
