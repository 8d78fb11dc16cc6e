package io.channel.plugin.android.model.response

/** The user-profile fields the channel asks for in follow-ups. */
data class ProfileSchemaResponse(val profileSchemas: List<Map<String, Any?>>? = null)
