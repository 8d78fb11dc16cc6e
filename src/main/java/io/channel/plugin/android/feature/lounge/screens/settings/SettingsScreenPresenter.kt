/*
 * Loads the settings screen's data and pushes it to the view contract. init reports LOADING, then
 * fetches the available languages and the follow-up schemas for a channel together. On success it
 * subscribes, through UserSelector, to the user's language and to the texting and email
 * unsubscribe flags, and forwards each emission to a matching view callback. Completion reports
 * IDLE and failure reports ERROR, and every subscription is bound to the presenter.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.RetrofitException
import com.dordavel.channel.plugin.android.selector.UserSelector
import rx.Observable
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.extension.onComplete
import io.channel.plugin.android.model.response.ProfileSchemaResponse

internal class SettingsScreenPresenter(
    val view: SettingsScreenContract.View,
) : BasePresenter(),
    SettingsScreenContract.Presenter {

    override fun init(channelId: String) {
        view.onChangedLoadState(LoadState.LOADING)

        // zip emits only once both requests have produced a result, pairing the language list with
        // the schema response.
        Observable.zip(
            Api.getApi().availableLanguages,
            Api.getApi().getFollowUpSchemas(channelId),
            { langs, schema ->
                langs to schema
            }
        )
            .onComplete {
                setLoadStateIdle()
            }
            .onError(::setLoadStateError)
            .call(::handleInitData)
            .bind(this)
    }

    private fun handleInitData(result: Pair<List<Language>, ProfileSchemaResponse?>) {
        val languages = result.first

        // The language list fetched once is captured here, so every later user emission is matched
        // against that same list.
        UserSelector.bindUser { user -> handleLanguageChange(languages, user) }
            .bind(this)
        UserSelector.bindUnsubscribeTexting { unsubscribeTexting -> handleUnsubscribeTextingChanged(unsubscribeTexting) }
            .bind(this)
        UserSelector.bindUnsubscribeEmail { unsubscribeEmail -> handleUnsubscribeEmailChanged(unsubscribeEmail) }
            .bind(this)
    }

    /**
     * The error itself is not passed on; the view only learns that loading failed.
     */
    private fun setLoadStateError(e: RetrofitException) {
        view.onChangedLoadState(LoadState.ERROR)
    }

    private fun setLoadStateIdle() {
        view.onChangedLoadState(LoadState.IDLE)
    }

    private fun handleLanguageChange(languages: List<Language>, user: User) {
        view.onBindLanguageChange(user.getLanguage(), languages)
    }

    private fun handleUnsubscribeTextingChanged(isUnsubscribe: Boolean) {
        view.onUnsubscribeTextingChanged(isUnsubscribe)
    }

    private fun handleUnsubscribeEmailChanged(isUnsubscribe: Boolean) {
        view.onUnsubscribeEmailChanged(isUnsubscribe)
    }
}
