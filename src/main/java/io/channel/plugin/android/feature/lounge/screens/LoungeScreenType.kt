package io.channel.plugin.android.feature.lounge.screens

/**
 * The lounge tabs, in tab and pager order.
 */
enum class LoungeScreenType(val titleKey: String) {
    Home("ch.tab_title.home"),
    Chats("ch.tab_title.chats"),
    Settings("ch.tab_title.setting");

    companion object {
        fun fromPosition(position: Int): LoungeScreenType = values()[position]
    }
}
