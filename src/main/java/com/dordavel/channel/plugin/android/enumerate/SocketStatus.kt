package com.dordavel.channel.plugin.android.enumerate

/** The state of the plugin's live connection. */
enum class SocketStatus {
    CONNECTED
}
