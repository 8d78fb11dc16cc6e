// View binding for res/layout/ch_plugin_view_push_full_screen.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

public final class ChPluginViewPushFullScreenBinding implements ViewBinding {
    private final View rootView;
    public final io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView chPopupFullScreenPopupContent;
    public final io.channel.plugin.android.view.button.CancelButton chImageFullScreenPopupClose;
    /**
     * Typed as plain View, this field accepts any view class under its id; the other two throw
     * ClassCastException if the layout holds a different class there.
     */
    public final android.view.View chButtonPopupClose;

    private ChPluginViewPushFullScreenBinding(View rootView) {
        this.rootView = rootView;
        this.chPopupFullScreenPopupContent = rootView.findViewById(R.id.ch_popup_full_screen_popup_content);
        this.chImageFullScreenPopupClose = rootView.findViewById(R.id.ch_image_full_screen_popup_close);
        this.chButtonPopupClose = rootView.findViewById(R.id.ch_button_popup_close);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChPluginViewPushFullScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the inflater returns the layout's own root; attaching,
        // when wanted, happens through addView below.
        View root = inflater.inflate(R.layout.ch_plugin_view_push_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChPluginViewPushFullScreenBinding(root);
    }
}
