// View binding for res/layout/ch_dialog_bottom_sheet_app_messenger.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Holds the root of the app messenger bottom sheet layout, with its integration view and its
 * button, each found once by id.
 */
public final class ChDialogBottomSheetAppMessengerBinding implements ViewBinding {
    private final View rootView;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.LoungeIntegrationView chViewDialogAppMessengerIntegration;
    public final android.widget.TextView chButtonDialogAppMessenger;

    private ChDialogBottomSheetAppMessengerBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null if this id is missing from the layout, and the field then
        // stays null.
        this.chViewDialogAppMessengerIntegration = rootView.findViewById(R.id.ch_view_dialog_app_messenger_integration);
        this.chButtonDialogAppMessenger = rootView.findViewById(R.id.ch_button_dialog_app_messenger);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChDialogBottomSheetAppMessengerBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes in the XML are dropped, which suits a
        // dialog's own content.
        return inflate(inflater, null, false);
    }

    public static ChDialogBottomSheetAppMessengerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards means the parent only lends its
        // layout params type here.
        View root = inflater.inflate(R.layout.ch_dialog_bottom_sheet_app_messenger, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which requires a non-null parent.
            parent.addView(root);
        }
        return new ChDialogBottomSheetAppMessengerBinding(root);
    }
}
