// View binding for res/layout/ch_plugin_view_push_bubble.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * The eight lookups do not depend on how the views are nested in the XML, because findViewById
 * searches every level below the root, including the root itself.
 */
public final class ChPluginViewPushBubbleBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.FrameLayout chRootBubblePopup;
    /**
     * Fields typed as plain View accept whatever class the layout puts under their ids, so only
     * the FrameLayout and custom-view fields can fail the cast.
     */
    public final android.view.View chCardBubblePopupContents;
    public final io.channel.plugin.android.presentation.common.message.view.BubbleView chViewBubblePopup;
    public final android.view.View chLayoutBubblePopupForm;
    public final io.channel.plugin.android.presentation.common.message.view.PopupFormView chFormBubblePopup;
    public final android.view.View chButtonPopUpClose;
    public final android.widget.FrameLayout chLayoutBubblePopupContainer;
    public final android.view.View chLayoutPopupGradient;

    private ChPluginViewPushBubbleBinding(View rootView) {
        this.rootView = rootView;
        this.chRootBubblePopup = rootView.findViewById(R.id.ch_root_bubble_popup);
        this.chCardBubblePopupContents = rootView.findViewById(R.id.ch_card_bubble_popup_contents);
        this.chViewBubblePopup = rootView.findViewById(R.id.ch_view_bubble_popup);
        this.chLayoutBubblePopupForm = rootView.findViewById(R.id.ch_layout_bubble_popup_form);
        this.chFormBubblePopup = rootView.findViewById(R.id.ch_form_bubble_popup);
        this.chButtonPopUpClose = rootView.findViewById(R.id.ch_button_pop_up_close);
        this.chLayoutBubblePopupContainer = rootView.findViewById(R.id.ch_layout_bubble_popup_container);
        this.chLayoutPopupGradient = rootView.findViewById(R.id.ch_layout_popup_gradient);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChPluginViewPushBubbleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent but attached only if asked, so with attachToParent
        // false the caller can add it later with its params already built.
        View root = inflater.inflate(R.layout.ch_plugin_view_push_bubble, parent, false);
        if (attachToParent) {
            // addView appends the root after parent's existing children; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return new ChPluginViewPushBubbleBinding(root);
    }
}
