package com.dordavel.channel.plugin.android.activity.language_selector

import android.os.Bundle
import android.widget.TextView
import com.dordavel.channel.plugin.android.databinding.ChActivityLanguageSelectorBinding
import com.dordavel.channel.plugin.android.global.Api
import io.channel.plugin.android.base.view.BaseActivity

/**
 * The languages the plugin is available in, opened from the settings' language row.
 */
internal class LanguageSelectorActivity : BaseActivity<ChActivityLanguageSelectorBinding>() {

    override fun initBinding() = ChActivityLanguageSelectorBinding.inflate(layoutInflater)

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        binding.chGnbLanguageSelector.setTitleKey("ch.settings.language")
        Api.getApi().availableLanguages
            .observeOn(com.dordavel.channel.plugin.android.network.ApiCaller.MAIN)
            .subscribe({ languages ->
                languages.forEach { language ->
                    binding.chLayoutLanguageSelectorList.addView(TextView(this).apply {
                        text = language.localizedName
                        setPadding(48, 32, 48, 32)
                    })
                }
            }, {})
        return true
    }
}
