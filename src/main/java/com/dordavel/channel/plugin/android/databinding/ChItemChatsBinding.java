// View binding for res/layout/ch_item_chats.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Holds the root of one chat list row, with its avatar, name, last message and badge views.
 */
public final class ChItemChatsBinding implements ViewBinding {
    private final View rootView;
    public final io.channel.plugin.android.view.avatar.AvatarView chAvatarChatsItem;
    public final android.widget.TextView chTextChatsItemName;
    public final android.widget.TextView chTextChatsItemMessage;
    public final android.widget.TextView chTextChatsItemBadge;

    private ChItemChatsBinding(View rootView) {
        this.rootView = rootView;
        // Each row is looked up once, at creation, so binding new data to the row does not search
        // the tree again.
        this.chAvatarChatsItem = rootView.findViewById(R.id.ch_avatar_chats_item);
        this.chTextChatsItemName = rootView.findViewById(R.id.ch_text_chats_item_name);
        this.chTextChatsItemMessage = rootView.findViewById(R.id.ch_text_chats_item_message);
        this.chTextChatsItemBadge = rootView.findViewById(R.id.ch_text_chats_item_badge);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The only inflate form, so rows are always inflated with a parent, usually the list, and keep
     * their layout_ attributes.
     */
    public static ChItemChatsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true; the root is added
        // separately below.
        View root = inflater.inflate(R.layout.ch_item_chats, parent, false);
        if (attachToParent) {
            // A list adds its rows itself, so callers normally pass false.
            parent.addView(root);
        }
        return new ChItemChatsBinding(root);
    }
}
