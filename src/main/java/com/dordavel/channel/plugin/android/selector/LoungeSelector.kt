package com.dordavel.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.store.ChannelStore

/** Asks the lounge to fetch its content now, and again whenever another channel is booted. */
object LoungeSelector {
    @JvmStatic
    fun bindFetchEvent(action: () -> Unit): Binder {
        var channelId: String? = null
        var first = true
        return StoreBinder({
            val id = ChannelStore.get().channelState.get()?.id
            if (first || id != channelId) action()
            first = false
            channelId = id
        }) { listOf(ChannelStore.get().channelState.observe(it)) }
    }
}
