// View binding for res/layout/ch_plugin_activity_lounge.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

public final class ChPluginActivityLoungeBinding implements ViewBinding {
    private final View rootView;
    public final androidx.viewpager.widget.ViewPager chPagerScreen;
    public final io.channel.plugin.android.feature.lounge.view.LoungeNavigationTabView chNavigationTab;

    private ChPluginActivityLoungeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id missing from the inflated tree, so each field may be
        // null; a view of another class under the id throws ClassCastException here.
        this.chPagerScreen = rootView.findViewById(R.id.ch_pager_screen);
        this.chNavigationTab = rootView.findViewById(R.id.ch_navigation_tab);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChPluginActivityLoungeBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the layout's root are dropped, so whoever
        // adds the root later must give it layout params.
        return inflate(inflater, null, false);
    }

    public static ChPluginActivityLoungeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ch_plugin_activity_lounge, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return new ChPluginActivityLoungeBinding(root);
    }
}
