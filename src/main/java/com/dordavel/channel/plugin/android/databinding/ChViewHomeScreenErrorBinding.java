// View binding for res/layout/ch_view_home_screen_error.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

public final class ChViewHomeScreenErrorBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.TextView chButtonHomeScreenRefresh;

    private ChViewHomeScreenErrorBinding(View rootView) {
        this.rootView = rootView;
        // Null when the layout lacks this id; ClassCastException here if the view under it is not
        // a TextView or a subclass.
        this.chButtonHomeScreenRefresh = rootView.findViewById(R.id.ch_button_home_screen_refresh);
    }

    @Override
    public View getRoot() {
        // The same root for the binding's lifetime.
        return rootView;
    }

    public static ChViewHomeScreenErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The returned root carries params parsed by parent from its layout_ attributes even when
        // not attached; with a null parent those attributes are dropped.
        View root = inflater.inflate(R.layout.ch_view_home_screen_error, parent, false);
        if (attachToParent) {
            // Requires a non-null parent.
            parent.addView(root);
        }
        return new ChViewHomeScreenErrorBinding(root);
    }
}
