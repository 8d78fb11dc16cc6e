package com.dordavel.channel.plugin.android.global

import com.dordavel.channel.plugin.android.enumerate.ActionType

/** Announces what the user did in the plugin, on the bus. */
object Action {
    @JvmStatic
    fun invoke(type: ActionType) = RxBus.send(type)
}
