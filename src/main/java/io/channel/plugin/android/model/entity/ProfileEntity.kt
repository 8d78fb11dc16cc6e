package io.channel.plugin.android.model.entity

/** Something shown with an avatar and a name: the channel, a manager, a bot. */
interface ProfileEntity {
    val name: String?
}
