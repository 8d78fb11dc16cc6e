// View binding for res/layout/ch_view_home_screen.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Binds eleven views by id in one pass at construction, two of them LoadingBox fields; every field
 * is final, so callers can change the views but not which view a field points to.
 */
public final class ChViewHomeScreenBinding implements ViewBinding {
    private final View rootView;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.BrandCoverImageView chViewHomeScreenBrandCoverImage;
    public final io.channel.plugin.android.view.loadingbox.LoadingBox chLoadWrapperHomeScreen;
    public final androidx.core.widget.NestedScrollView chScrollHomeScreen;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.MainChatCardView chCardHomeScreenMainChatCard;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.WelcomeChatCardView chCardHomeScreenWelcomeChatCard;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationRootView chStackHomeScreenUnreadChats;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.IntegratedMessengersCardView chCardHomeScreenIntegratedMessengers;
    public final io.channel.plugin.android.view.loadingbox.LoadingBox chLoadWrapperHomeScreenMediaInstagram;
    public final io.channel.plugin.android.feature.lounge.screens.home.view.instagram.InstagramView chViewHomeScreenInstagram;
    public final android.widget.TextView chViewHomeScreenInstagramError;
    public final android.widget.TextView chButtonHomeScreenClose;

    private ChViewHomeScreenBinding(View rootView) {
        this.rootView = rootView;
        // The lookups run in field order, but none depends on another; each searches the whole
        // tree from the root, so how deeply a view is nested in the XML does not matter.
        this.chViewHomeScreenBrandCoverImage = rootView.findViewById(R.id.ch_view_home_screen_brand_cover_image);
        this.chLoadWrapperHomeScreen = rootView.findViewById(R.id.ch_load_wrapper_home_screen);
        this.chScrollHomeScreen = rootView.findViewById(R.id.ch_scroll_home_screen);
        this.chCardHomeScreenMainChatCard = rootView.findViewById(R.id.ch_card_home_screen_main_chat_card);
        this.chCardHomeScreenWelcomeChatCard = rootView.findViewById(R.id.ch_card_home_screen_welcome_chat_card);
        this.chStackHomeScreenUnreadChats = rootView.findViewById(R.id.ch_stack_home_screen_unread_chats);
        this.chCardHomeScreenIntegratedMessengers = rootView.findViewById(R.id.ch_card_home_screen_integrated_messengers);
        // Two fields share the LoadingBox type and are told apart only by their ids; if the ids
        // were exchanged in the XML, both lookups would still succeed with the views swapped.
        this.chLoadWrapperHomeScreenMediaInstagram = rootView.findViewById(R.id.ch_load_wrapper_home_screen_media_instagram);
        this.chViewHomeScreenInstagram = rootView.findViewById(R.id.ch_view_home_screen_instagram);
        // This field is a plain TextView, so a TextView subclass under that id also passes the
        // cast.
        this.chViewHomeScreenInstagramError = rootView.findViewById(R.id.ch_view_home_screen_instagram_error);
        this.chButtonHomeScreenClose = rootView.findViewById(R.id.ch_button_home_screen_close);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewHomeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false returns the layout's own root, carrying
        // params built from its layout_ attributes.
        View root = inflater.inflate(R.layout.ch_view_home_screen, parent, false);
        if (attachToParent) {
            // Needs a non-null parent, or NullPointerException is thrown; the root becomes
            // parent's last child.
            parent.addView(root);
        }
        return new ChViewHomeScreenBinding(root);
    }
}
