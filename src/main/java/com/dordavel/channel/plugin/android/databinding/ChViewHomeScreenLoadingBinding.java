// View binding for res/layout/ch_view_home_screen_loading.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Binds no child views, only the root, so the binding serves just to inflate the layout and hand
 * back its root.
 */
public final class ChViewHomeScreenLoadingBinding implements ViewBinding {
    private final View rootView;

    private ChViewHomeScreenLoadingBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewHomeScreenLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; the root is attached below if asked, which then
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.ch_view_home_screen_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChViewHomeScreenLoadingBinding(root);
    }
}
