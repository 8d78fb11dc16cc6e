// View binding for res/layout/ch_activity_chat.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Holds the root of the chat screen layout and the views found in it by id, so callers reach them
 * as fields instead of looking them up.
 */
public final class ChActivityChatBinding implements ViewBinding {
    private final View rootView;
    /**
     * Each view field is looked up once, in the constructor; findViewById gives null when the
     * layout has no view with that id.
     */
    public final android.widget.TextView chButtonChatBack;
    public final io.channel.plugin.android.feature.chat.view.ChatTitleView chViewChatTitle;
    public final io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView chViewChatBanner;
    public final android.widget.TextView chTextChatContent;
    public final io.channel.plugin.android.view.button.NewChatButton chButtonChatNewChat;

    /**
     * Private, so instances come only from inflate, once the layout already exists.
     */
    private ChActivityChatBinding(View rootView) {
        this.rootView = rootView;
        this.chButtonChatBack = rootView.findViewById(R.id.ch_button_chat_back);
        this.chViewChatTitle = rootView.findViewById(R.id.ch_view_chat_title);
        this.chViewChatBanner = rootView.findViewById(R.id.ch_view_chat_banner);
        this.chTextChatContent = rootView.findViewById(R.id.ch_text_chat_content);
        this.chButtonChatNewChat = rootView.findViewById(R.id.ch_button_chat_new_chat);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChActivityChatBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, as for an activity's content view; without a parent the
        // root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static ChActivityChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, but passing parent still lets the root's
        // layout params be built for that parent's type.
        View root = inflater.inflate(R.layout.ch_activity_chat, parent, false);
        // The view is added by hand only when asked to, and parent must be non-null in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChActivityChatBinding(root);
    }
}
