// View binding for res/layout/ch_plugin_view_search.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

public final class ChPluginViewSearchBinding implements ViewBinding {
    private final View rootView;
    public final com.dordavel.channel.plugin.android.view.text_field.WatchedEditText chTextFieldViewSearchKeyword;

    private ChPluginViewSearchBinding(View rootView) {
        this.rootView = rootView;
        // The field is null if the layout has no view with this id, and a view under it that is
        // not a WatchedEditText throws ClassCastException.
        this.chTextFieldViewSearchKeyword = rootView.findViewById(R.id.ch_text_field_view_search_keyword);
    }

    @Override
    public View getRoot() {
        // The same root view is returned for the binding's whole life.
        return rootView;
    }

    public static ChPluginViewSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ch_plugin_view_search, parent, false);
        if (attachToParent) {
            // Attaching after inflation adds the root as parent's last child, and parent must not
            // be null in that case.
            parent.addView(root);
        }
        return new ChPluginViewSearchBinding(root);
    }
}
