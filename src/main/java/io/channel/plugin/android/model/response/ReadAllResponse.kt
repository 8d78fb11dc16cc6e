package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.model.api.Session

/** What read all answers: the user with its counts, and the sessions it read. */
data class ReadAllResponse(val user: User = User(), val sessions: List<Session> = emptyList())
