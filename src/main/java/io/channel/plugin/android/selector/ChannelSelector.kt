package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager

object ChannelSelector {
    /**
     * The channel's operating state: its average reply time, expected delay, the channel, whether
     * it is in operation, when an operator was last seen, and the operators on duty.
     */
    @JvmStatic
    fun bindOperationState(
        action: (Long?, ExpectedResponseDelay, Channel?, Boolean, Long?, List<Manager>) -> Unit
    ): Binder = StoreBinder({
        val channel = ChannelStore.get().channelState.get()
        val operators = ManagerStore.get().operators.get().toList()
        action(
            channel?.avgReplyTime,
            ExpectedResponseDelay.fromValue(channel?.expectedResponseDelay),
            channel,
            channel?.inOperation == true,
            operators.mapNotNull { it.lastSeenAt }.maxOrNull(),
            operators
        )
    }) { listOf(ChannelStore.get().channelState.observe(it), ManagerStore.get().operators.observe(it)) }
}
