// View binding for res/layout/ch_activity_language_selector.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Holds the root of the language selector layout, with its navigation bar and the list container
 * that rows are added to.
 */
public final class ChActivityLanguageSelectorBinding implements ViewBinding {
    private final View rootView;
    public final com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation chGnbLanguageSelector;
    public final android.widget.LinearLayout chLayoutLanguageSelectorList;

    private ChActivityLanguageSelectorBinding(View rootView) {
        this.rootView = rootView;
        // Found once by id; the field is null when the layout has no view with that id.
        this.chGnbLanguageSelector = rootView.findViewById(R.id.ch_gnb_language_selector);
        this.chLayoutLanguageSelectorList = rootView.findViewById(R.id.ch_layout_language_selector_list);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChActivityLanguageSelectorBinding inflate(LayoutInflater inflater) {
        // The no-parent form, for a screen's whole content; the root's layout_ attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    public static ChActivityLanguageSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; a non-null parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.ch_activity_language_selector, parent, false);
        // Adds the root only on request, and parent must not be null then.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChActivityLanguageSelectorBinding(root);
    }
}
