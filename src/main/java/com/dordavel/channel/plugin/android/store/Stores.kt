package com.dordavel.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.open.option.Language
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.etc.PopupMessage

/** The booted channel. */
object ChannelStore {
    @JvmStatic fun get() = this
    val channelState = State<Channel?>(null)
}

/** The booted user, with the unread counts the server last gave. */
object UserStore {
    @JvmStatic fun get() = this
    val user = State<User?>(null)
}

/** The channel's managers by id, and those on duty. */
object ManagerStore {
    @JvmStatic fun get() = this
    val managers = State<Map<String, Manager>>(emptyMap())
    val operators = State<Collection<Manager>>(emptyList())
}

/** The plugin's settings: language, translation and the pop-up alarm. */
object SettingsStore {
    @JvmStatic fun get() = this
    val language = State<Language?>(null)
    val showTranslation = State(true)
    val raiseSoundVibrate = State(true)
}

/** The pop-up message waiting to be shown over the host app. */
object PopupStore {
    @JvmStatic fun get() = this
    val popupMessage = State<PopupMessage?>(null)
}
