/*
 * Builds the lounge settings tab and wires it to SettingsScreenPresenter. When attached to a
 * window it sets up the navigation bar and asks the presenter to load data for the current
 * channel. It also connects the language row, the translation and sound/vibrate switches, which
 * persist straight to SettingsStore and PrefSupervisor, and the texting and email toggles, whose
 * checked state mirrors the user's unsubscribe flags. The presenter calls back into the contract
 * methods to update the load wrapper, the language label and those toggles.
 */
package io.channel.plugin.android.feature.lounge.screens.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.databinding.ChViewSettingsScreenBinding
import com.dordavel.channel.plugin.android.enumerate.LoadState
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.util.IntentUtils
import com.dordavel.channel.plugin.android.util.ResUtils
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.selector.SettingsScreenSelector

internal class SettingsScreenView(
    context: Context,
    private val loungeActivityDelegate: LoungeActivityDelegate,
) : TabScreenView<ChViewSettingsScreenBinding>(context), SettingsScreenContract.View {

    /**
     * Created on first access, which is the init call in onAttachedToWindow.
     */
    override val presenter: SettingsScreenContract.Presenter by lazy {
        SettingsScreenPresenter(view = this)
    }

    /**
     * Inflates the layout attached to this view, so the binding's children live inside this
     * screen.
     */
    override fun initBinding(): ChViewSettingsScreenBinding =
        ChViewSettingsScreenBinding.inflate(LayoutInflater.from(context), this@SettingsScreenView, true)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binding.chGnbSettings.apply {
            setTitleKey("ch.tab_title.setting")
            addButton(GlobalNavigation.Button.EXIT)
            setButtonClickListener(loungeActivityDelegate)
        }

        // Without a current channel the method stops here: the nav bar is set up, but no data is
        // loaded, no listeners are attached and the version text is not filled.
        val channelId = ChannelStore.get().channelState.get()?.id ?: return
        presenter.init(channelId)

        binding.chLoadWrapperSettings.setLoadState(LoadState.LOADING)

        // settings
        SettingsScreenSelector.bindSettingsHeaderState { state -> binding.chViewSettingsHeader.setState(state) }
            .bind(this, BindAction.BIND_SETTINGS_PROFILE)

        binding.chOptionSettingsLanguage.setOnClickListener { view: View ->
            IntentUtils.setNextActivity(context, LanguageSelectorActivity::class.java).startActivity()
        }

        // notifications
        binding.chSwitchSettingsTranslation.apply {
            // The switch starts from the store's current value; each change writes both the
            // in-memory store entry and the saved preference.
            setChecked(SettingsStore.get().showTranslation.get())
            setOnCheckedChangeListener { _, checked ->
                SettingsStore.get().showTranslation.set(checked)
                PrefSupervisor.setTranslateOption(this@SettingsScreenView.context, checked)
            }
        }
        binding.chSwitchSettingsSoundVibrate.apply {
            setChecked(SettingsStore.get().raiseSoundVibrate.get())
            setOnCheckedChangeListener { _, checked ->
                SettingsStore.get().raiseSoundVibrate.set(checked)
                PrefSupervisor.setPopupAlarm(this@SettingsScreenView.context, checked)
            }
        }

        // usage
        binding.chSwitchSettingsTextingSubscribe.apply {
            // Only changes reported with byUser set lead to an action; any other change passes
            // through without a request.
            setOnCheckedValueChangedListener { view, checked, byUser ->
                if (byUser) {
                    // Checking means unsubscribing, which needs confirmation in a dialog before
                    // anything is sent; unchecking sends unsubscribeTexting = false at once.
                    if (checked) {
                        val description = ResUtils.getString("ch.settings.subscribe.mobile.description")
                        showUnsubscribeAlertDialog(view, "unsubscribeTexting", description)
                    } else {
                        UserAction.updateField("unsubscribeTexting", false)
                    }
                }
            }
        }

        binding.chSwitchSettingsEmailSubscribe.apply {
            setOnCheckedValueChangedListener { view, checked, byUser ->
                if (byUser) {
                    // Same flow as the texting toggle, for the unsubscribeEmail field.
                    if (checked) {
                        val description = ResUtils.getString("ch.settings.subscribe.email.description")
                        showUnsubscribeAlertDialog(view, "unsubscribeEmail", description)
                    } else {
                        UserAction.updateField("unsubscribeEmail", false)
                    }
                }
            }
        }

        // version
        binding.chTextSettingsVersion.text = String.format("v%s", "11.0.1")
    }

    override fun onBindLanguageChange(userLanguage: String?, languages: List<Language>) {
        // Picks the first language whose code equals the user's; with no match or a null user
        // language the label is set to null. For example, user language "en" with a list entry of
        // code "en" shows that entry's localizedName.
        val language = languages.firstOrNull { it.code == userLanguage }
        binding.chTextSettingsLanguage.setText(language?.localizedName)
    }

    override fun onChangedLoadState(loadState: LoadState) {
        binding.chLoadWrapperSettings.setLoadState(loadState)
    }

    override fun onUnsubscribeEmailChanged(unsubscribeEmail: Boolean) {
        // The toggle is checked when the user is unsubscribed from email; the second argument is
        // false, as in the dialog's No button.
        binding.chSwitchSettingsEmailSubscribe.setChecked(unsubscribeEmail, false)
    }

    override fun onUnsubscribeTextingChanged(unsubscribeTexting: Boolean) {
        binding.chSwitchSettingsTextingSubscribe.setChecked(unsubscribeTexting, false)
    }

    /**
     * The dialog confirms an unsubscribe after the toggle is already checked. No resets the toggle
     * to unchecked without calling UserAction; Yes sends field = true. Back press and outside taps
     * are turned off through allowBackpress and setCanceledOnTouchOut, leaving the two buttons as
     * the exits.
     */
    private fun showUnsubscribeAlertDialog(view: ChToggleView, field: String, description: String) {
        ChannelDialog(context).apply {
            setTitle(ResUtils.getString("ch.settings.subscribe.modal"))
            setDescription(description)
            addButton(
                ResUtils.getString("ch.common.no"),
                ColorSpec.Semantic(R.color.ch_bg_black_lighter),
                ColorSpec.Semantic(R.color.ch_txt_black_darkest),
                { view.setChecked(false, false) }
            )
            addButton(
                ResUtils.getString("ch.common.yes"),
                ColorSpec.Semantic(R.color.ch_bgtxt_navy_normal),
                ColorSpec.Semantic(R.color.ch_bgtxt_absolute_white_normal),
                { UserAction.updateField(field, true) }
            )
        }
            .allowBackpress(false)
            .setCanceledOnTouchOut(false)
            .show()
    }

    companion object {
        /**
         * Starts the same language selector activity as the language row's click listener, from
         * the screen's context.
         */
        @JvmStatic
        fun openLanguageSelector(screen: SettingsScreenView, view: View) {
            IntentUtils.setNextActivity(screen.context, LanguageSelectorActivity::class.java).startActivity()
        }

        /** "No" in the unsubscribe dialog: the toggle goes back, and nothing is sent. */
        @JvmStatic
        fun revertToggle(toggle: ChToggleView, view: View) {
            toggle.setChecked(false, false)
        }

        /** "Yes" in the unsubscribe dialog: the field is set on the user. */
        @JvmStatic
        fun handleValueClick(field: String, view: View) {
            UserAction.updateField(field, true)
        }
    }
}
