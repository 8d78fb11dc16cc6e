package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.entity.ProfileEntity

/**
 * Runs the action with the booted channel, now and on each change.
 */
fun bindChannel(action: (Channel?) -> Unit): Binder {
    val state = ChannelStore.get().channelState
    return StoreBinder({ action(state.get()) }) { listOf(state.observe(it)) }
}

/**
 * Runs the action with the channel's welcome message and the profile that greets (the channel).
 */
fun bindWelcomeMessage(action: (String?, ProfileEntity?) -> Unit): Binder =
    bindChannel { channel -> action(channel?.welcomeMessage, channel) }
