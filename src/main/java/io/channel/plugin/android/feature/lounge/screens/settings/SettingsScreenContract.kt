/*
 * Splits the settings screen into a presenter, started with a channel id, and a view that it feeds
 * with language choices, the load state and the two unsubscribe flags.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.model.rest.Language

interface SettingsScreenContract {
    interface View {
        fun onBindLanguageChange(userLanguage: String?, languages: List<Language>)

        fun onChangedLoadState(loadState: LoadState)

        fun onUnsubscribeEmailChanged(unsubscribeEmail: Boolean)

        fun onUnsubscribeTextingChanged(unsubscribeTexting: Boolean)
    }

    interface Presenter {
        fun init(channelId: String)
    }
}
