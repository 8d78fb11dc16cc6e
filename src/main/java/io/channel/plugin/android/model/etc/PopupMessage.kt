package io.channel.plugin.android.model.etc

import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/** A message to show as a pop-up over the host app, and whether it rings. */
data class PopupMessage(
    val item: MessageContentItem,
    val shouldRingAlarm: Boolean
)
