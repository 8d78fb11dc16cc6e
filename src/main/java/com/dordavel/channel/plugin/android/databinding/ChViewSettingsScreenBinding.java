// View binding for res/layout/ch_view_settings_screen.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Binds ten views by id; nothing here reads or writes their state, so the toggles' values are set
 * and read by the code that uses the binding.
 */
public final class ChViewSettingsScreenBinding implements ViewBinding {
    private final View rootView;
    public final com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation chGnbSettings;
    public final io.channel.plugin.android.view.loadingbox.LoadingBox chLoadWrapperSettings;
    public final io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView chViewSettingsHeader;
    public final android.widget.LinearLayout chOptionSettingsLanguage;
    public final android.widget.TextView chTextSettingsLanguage;
    /**
     * Four fields share ChToggleView and differ only by id, so an id mix-up in the XML swaps which
     * toggle a field holds without any error.
     */
    public final com.dordavel.channel.plugin.android.view.toggle.ChToggleView chSwitchSettingsTranslation;
    public final com.dordavel.channel.plugin.android.view.toggle.ChToggleView chSwitchSettingsSoundVibrate;
    public final com.dordavel.channel.plugin.android.view.toggle.ChToggleView chSwitchSettingsTextingSubscribe;
    public final com.dordavel.channel.plugin.android.view.toggle.ChToggleView chSwitchSettingsEmailSubscribe;
    public final android.widget.TextView chTextSettingsVersion;

    private ChViewSettingsScreenBinding(View rootView) {
        this.rootView = rootView;
        this.chGnbSettings = rootView.findViewById(R.id.ch_gnb_settings);
        this.chLoadWrapperSettings = rootView.findViewById(R.id.ch_load_wrapper_settings);
        this.chViewSettingsHeader = rootView.findViewById(R.id.ch_view_settings_header);
        // A lookup returns null for an absent id, and it throws ClassCastException when the view's
        // class does not fit the field, which stops construction.
        this.chOptionSettingsLanguage = rootView.findViewById(R.id.ch_option_settings_language);
        this.chTextSettingsLanguage = rootView.findViewById(R.id.ch_text_settings_language);
        this.chSwitchSettingsTranslation = rootView.findViewById(R.id.ch_switch_settings_translation);
        this.chSwitchSettingsSoundVibrate = rootView.findViewById(R.id.ch_switch_settings_sound_vibrate);
        this.chSwitchSettingsTextingSubscribe = rootView.findViewById(R.id.ch_switch_settings_texting_subscribe);
        this.chSwitchSettingsEmailSubscribe = rootView.findViewById(R.id.ch_switch_settings_email_subscribe);
        this.chTextSettingsVersion = rootView.findViewById(R.id.ch_text_settings_version);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewSettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from its layout_
        // attributes; with a null parent those attributes are dropped.
        View root = inflater.inflate(R.layout.ch_view_settings_screen, parent, false);
        if (attachToParent) {
            // Appends the root as parent's last child, so parent must not be null when
            // attachToParent is true.
            parent.addView(root);
        }
        return new ChViewSettingsScreenBinding(root);
    }
}
