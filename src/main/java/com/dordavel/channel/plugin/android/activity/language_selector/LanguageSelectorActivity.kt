/*
 * Fetches the available languages and adds one tappable row per language under the navigation bar.
 * Each row's click listener gets a LanguageEntry together with selectLanguage. selectLanguage
 * stores the choice locally, sends it to the server as the user's language and closes the screen.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import android.os.Bundle
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.base.navigation.BoundClickListener
import com.dordavel.channel.plugin.android.databinding.ChActivityLanguageSelectorBinding
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.open.option.Language as OptionLanguage
import io.channel.plugin.android.base.view.BaseActivity

/**
 * The languages the plugin is available in, opened from the settings' language row; a tap on one
 * chooses it.
 */
internal class LanguageSelectorActivity : BaseActivity<ChActivityLanguageSelectorBinding>() {

    override fun initBinding() = ChActivityLanguageSelectorBinding.inflate(layoutInflater)

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        binding.chGnbLanguageSelector.setTitleKey("ch.settings.language")
        // Rows are added from ApiCaller.MAIN; a failed request is ignored, which leaves the list
        // empty.
        Api.getApi().availableLanguages
            .observeOn(ApiCaller.MAIN)
            .subscribe({ languages ->
                languages.forEach { language ->
                    binding.chLayoutLanguageSelectorList.addView(TextView(this).apply {
                        text = language.localizedName
                        setPadding(48, 32, 48, 32)
                        // The entry carries the language to the listener, so each row selects its
                        // own language.
                        val entry = LanguageSelectorViewHolder.LanguageEntry(language)
                        setOnClickListener(BoundClickListener(4, entry, ::selectLanguage))
                    })
                }
            }, {})
        return true
    }

    /** The chosen language becomes the plugin's and the user's. */
    private fun selectLanguage(language: Language) {
        // A language without a code does nothing, and the screen stays open.
        val code = language.code ?: return
        // The local setting is converted from the same code that the next line sends to the
        // server.
        SettingsStore.get().language.set(OptionLanguage.fromCode(code))
        Api.updateUser(mapOf("language" to code)).call()
        finish()
    }
}
