/*
 * Builds the settings header state from the current channel and user and passes it to a
 * caller-supplied action. bindSettingsHeaderState ties the channel, user and language stores
 * together through Binder3, and each combined emission goes to emitSettingsHeaderState. A channel
 * with follow-up active produces a User state built from the user's profile; otherwise a Channel
 * state with the channel's name and homepage is produced.
 */
package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.UserStore
import com.dordavel.channel.plugin.android.store.binder.Binder3
import rx.functions.Action1
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView
import io.channel.plugin.android.model.api.Channel

object SettingsScreenSelector {

    private fun emitSettingsHeaderState(
        action: Action1<SettingsHeaderView.State>,
        channel: Channel?,
        user: User?,
        language: Language?
    ) {
        // If channel or user is null, nothing is sent, so the action keeps whatever state it last
        // received.
        channel ?: return
        user ?: return

        val headerState = if (channel.isFollowUpActive) {
            // The name is null when the profile has no "name" value.
            val name = user.getProfileValue("name")?.toString()
            // Contact values are only shown when the channel follows up through that medium
            val recordedPhoneNumber = user.getProfileValue("mobileNumber")
                .takeIf { channel.followUpTexting }
                ?.toString()

            // With followUpEmail false the email is null even if the profile has one, so the
            // header hides it.
            val recordedEmailAddress = user.getProfileValue("email")
                .takeIf { channel.followUpEmail }
                ?.toString()

            SettingsHeaderView.State.User(
                name,
                user,
                recordedPhoneNumber,
                recordedEmailAddress,
                user.isMobileNumberQualified && user.isEmailQualified,
                channel.followUpAskName
            )
        } else {
            SettingsHeaderView.State.Channel(channel.name, channel, channel.homepageUrl)
        }

        action.call(headerState)
    }

    fun bindSettingsHeaderState(action: Action1<SettingsHeaderView.State>): Binder {
        // The returned Binder is the caller's handle to this subscription.
        return Binder3(ChannelStore.get().channelState, UserStore.get().user, SettingsStore.get().language)
            .bind { channel, user, language -> emitSettingsHeaderState(action, channel, user, language) }
    }

}
