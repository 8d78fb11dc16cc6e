// View binding for res/layout/ch_view_chat_title.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * The binding only holds references: nothing here sets text, images or visibility, so all such
 * state lives in the views and in the code that uses them.
 */
public final class ChViewChatTitleBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.FrameLayout chLayoutChatTitleAvatar;
    public final android.widget.FrameLayout chLayoutChatTitleSingleAvatar;
    public final io.channel.plugin.android.view.avatar.AvatarView chAvatarChatTitleSingleAvatar;
    public final android.widget.FrameLayout chLayoutChatTitleDoubleAvatar;
    public final io.channel.plugin.android.view.avatar.AvatarView chAvatarChatTitleTopAvatar;
    public final io.channel.plugin.android.view.avatar.AvatarView chAvatarChatTitleBottomAvatar;
    public final com.dordavel.channel.plugin.android.view.textview.ChTextView chTextChatTitleTitle;
    public final com.dordavel.channel.plugin.android.view.textview.ChTextView chTextChatTitleOperationTime;

    private ChViewChatTitleBinding(View rootView) {
        this.rootView = rootView;
        // Lookups run once, at construction, and the final fields keep these views; views added to
        // the tree afterwards are not picked up.
        this.chLayoutChatTitleAvatar = rootView.findViewById(R.id.ch_layout_chat_title_avatar);
        this.chLayoutChatTitleSingleAvatar = rootView.findViewById(R.id.ch_layout_chat_title_single_avatar);
        // Three fields share the AvatarView type and each is matched only by its own id, so
        // exchanging ids in the XML would swap which view each field holds without any error.
        this.chAvatarChatTitleSingleAvatar = rootView.findViewById(R.id.ch_avatar_chat_title_single_avatar);
        this.chLayoutChatTitleDoubleAvatar = rootView.findViewById(R.id.ch_layout_chat_title_double_avatar);
        this.chAvatarChatTitleTopAvatar = rootView.findViewById(R.id.ch_avatar_chat_title_top_avatar);
        this.chAvatarChatTitleBottomAvatar = rootView.findViewById(R.id.ch_avatar_chat_title_bottom_avatar);
        this.chTextChatTitleTitle = rootView.findViewById(R.id.ch_text_chat_title_title);
        this.chTextChatTitleOperationTime = rootView.findViewById(R.id.ch_text_chat_title_operation_time);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewChatTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so parent supplies layout params for the
        // root's layout_ attributes; the returned view is the layout's root.
        View root = inflater.inflate(R.layout.ch_view_chat_title, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which then needs a non-null parent.
            parent.addView(root);
        }
        return new ChViewChatTitleBinding(root);
    }
}
