// View binding for res/layout/ch_view_chats_screen.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * Every field is public and final, set once in the constructor and never reassigned, so callers
 * can change a view's state but not which view a field points to.
 */
public final class ChViewChatsScreenBinding implements ViewBinding {
    private final View rootView;
    public final com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation chGnbChats;
    public final android.widget.TextView chButtonChatsReadAll;
    public final android.widget.TextView chTextChatsUnread;
    public final io.channel.plugin.android.view.loadingbox.LoadingBox chLoadWrapperChats;
    public final android.widget.LinearLayout chLayoutChatsList;
    public final android.widget.TextView chButtonChatsMore;
    public final android.widget.TextView chTextChatsEmpty;
    public final io.channel.plugin.android.view.button.NewChatButton chButtonChatsNewChat;

    private ChViewChatsScreenBinding(View rootView) {
        this.rootView = rootView;
        // A missing id gives null, and a view whose class is not the field's type, such as a plain
        // TextView under this id, throws ClassCastException during construction.
        this.chGnbChats = rootView.findViewById(R.id.ch_gnb_chats);
        this.chButtonChatsReadAll = rootView.findViewById(R.id.ch_button_chats_read_all);
        this.chTextChatsUnread = rootView.findViewById(R.id.ch_text_chats_unread);
        this.chLoadWrapperChats = rootView.findViewById(R.id.ch_load_wrapper_chats);
        this.chLayoutChatsList = rootView.findViewById(R.id.ch_layout_chats_list);
        this.chButtonChatsMore = rootView.findViewById(R.id.ch_button_chats_more);
        this.chTextChatsEmpty = rootView.findViewById(R.id.ch_text_chats_empty);
        // Fields of type TextView also accept subclasses such as Button, since the cast only needs
        // the view to be assignable to the field's type.
        this.chButtonChatsNewChat = rootView.findViewById(R.id.ch_button_chats_new_chat);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewChatsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout's root is created with params from parent and then, below, optionally added;
        // with attachToParent false the caller must add it.
        View root = inflater.inflate(R.layout.ch_view_chats_screen, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attaching.
            parent.addView(root);
        }
        return new ChViewChatsScreenBinding(root);
    }
}
