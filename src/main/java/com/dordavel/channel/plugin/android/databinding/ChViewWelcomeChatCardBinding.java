// View binding for res/layout/ch_view_welcome_chat_card.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

/**
 * All seven views are found once, when the binding is built, and the fields keep them from then
 * on.
 */
public final class ChViewWelcomeChatCardBinding implements ViewBinding {
    private final View rootView;
    /**
     * Two LinearLayout fields differ only by id, and the lookup cast accepts a LinearLayout or any
     * subclass under each.
     */
    public final android.widget.LinearLayout chLayoutWelcomeCardMessage;
    public final io.channel.plugin.android.view.avatar.AvatarView chAvatarWelcomeCard;
    public final android.widget.LinearLayout chLayoutWelcomeCardMessageTexts;
    public final android.widget.TextView chTextWelcomeCardName;
    public final android.widget.TextView chTextWelcomeCardMessage;
    /**
     * Like the other custom-view fields, this throws ClassCastException at binding time if the
     * layout holds a different class under the id, and is null if the id is absent.
     */
    public final io.channel.plugin.android.feature.lounge.screens.home.view.ManagerWorkingStateView chViewWelcomeChatManagerWorkingState;
    public final io.channel.plugin.android.view.button.NewChatButton chButtonWelcomeCardNewChat;

    private ChViewWelcomeChatCardBinding(View rootView) {
        this.rootView = rootView;
        this.chLayoutWelcomeCardMessage = rootView.findViewById(R.id.ch_layout_welcome_card_message);
        this.chAvatarWelcomeCard = rootView.findViewById(R.id.ch_avatar_welcome_card);
        this.chLayoutWelcomeCardMessageTexts = rootView.findViewById(R.id.ch_layout_welcome_card_message_texts);
        this.chTextWelcomeCardName = rootView.findViewById(R.id.ch_text_welcome_card_name);
        this.chTextWelcomeCardMessage = rootView.findViewById(R.id.ch_text_welcome_card_message);
        this.chViewWelcomeChatManagerWorkingState = rootView.findViewById(R.id.ch_view_welcome_chat_manager_working_state);
        this.chButtonWelcomeCardNewChat = rootView.findViewById(R.id.ch_button_welcome_card_new_chat);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewWelcomeChatCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own root with params built by parent from its layout_ attributes;
        // attaching is a separate, optional step.
        View root = inflater.inflate(R.layout.ch_view_welcome_chat_card, parent, false);
        if (attachToParent) {
            // Only with attachToParent true; then parent must be non-null.
            parent.addView(root);
        }
        return new ChViewWelcomeChatCardBinding(root);
    }
}
