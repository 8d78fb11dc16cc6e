// View binding for res/layout/ch_plugin_view_integration_app_button.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * The constructor is private, so inflate is the only way to get a binding, and it binds two image
 * views and a text view once, at construction.
 */
public final class ChPluginViewIntegrationAppButtonBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView chImageIntegrationMessengerApp;
    public final android.widget.ImageView chImageIntegrationAnotherApp;
    public final android.widget.TextView chTextIntegrationAppName;

    private ChPluginViewIntegrationAppButtonBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup casts to the field's declared type, so a non-ImageView under these ids
        // throws ClassCastException, and a missing id leaves the field null.
        this.chImageIntegrationMessengerApp = rootView.findViewById(R.id.ch_image_integration_messenger_app);
        this.chImageIntegrationAnotherApp = rootView.findViewById(R.id.ch_image_integration_another_app);
        this.chTextIntegrationAppName = rootView.findViewById(R.id.ch_text_integration_app_name);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChPluginViewIntegrationAppButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With parent given and attachToRoot false, the parent turns the root's layout_ attributes
        // into layout params, and the returned view is the layout's own root, not parent.
        View root = inflater.inflate(R.layout.ch_plugin_view_integration_app_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChPluginViewIntegrationAppButtonBinding(root);
    }
}
