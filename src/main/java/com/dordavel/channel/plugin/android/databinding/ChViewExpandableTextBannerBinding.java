// View binding for res/layout/ch_view_expandable_text_banner.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Both fields share one type, ChTextView, so only their ids tell them apart.
 */
public final class ChViewExpandableTextBannerBinding implements ViewBinding {
    private final View rootView;
    public final com.dordavel.channel.plugin.android.view.textview.ChTextView chTextExpandableTextBanner;
    public final com.dordavel.channel.plugin.android.view.textview.ChTextView chButtonExpandableTextBanner;

    private ChViewExpandableTextBannerBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup may return null if the id is missing, and throws ClassCastException if the
        // view there is neither a ChTextView nor a subclass of it.
        this.chTextExpandableTextBanner = rootView.findViewById(R.id.ch_text_expandable_text_banner);
        this.chButtonExpandableTextBanner = rootView.findViewById(R.id.ch_button_expandable_text_banner);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewExpandableTextBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the inflated layout root, with layout params from parent, whether or not it gets
        // attached below.
        View root = inflater.inflate(R.layout.ch_view_expandable_text_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChViewExpandableTextBannerBinding(root);
    }
}
