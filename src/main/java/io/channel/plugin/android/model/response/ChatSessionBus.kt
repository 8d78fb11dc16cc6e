package io.channel.plugin.android.model.response

import io.channel.plugin.android.model.api.Session

/** A session that changed or was removed, as sent on the bus. */
data class ChatSessionBus(val session: Session, val removed: Boolean)
