/*
 * Turns a click into a call to one of twenty-one static handlers, passing the stored target, the
 * stored argument and the clicked view. The integer code picks the handler. The code and both
 * values are set once in the constructor and never change, so an instance always routes to the
 * same handler. Nothing checks the values when they are stored. Each branch casts them to the
 * types its handler expects, so a mismatch shows up as a ClassCastException only when the view is
 * clicked.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation;

import android.content.Context;
import android.view.View;

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnSendingActionListener;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.AbsMessageTextView;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsSendingMessageHolder;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorViewHolder;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeAppButtonView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.component.bezier.BezierButton;
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData;
import com.dordavel.channel.plugin.android.view.dialog.BaseDialog;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog;
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener;
import com.dordavel.channel.plugin.android.view.integrations.instagram.InstagramPreviewItemView;
import com.dordavel.channel.plugin.android.view.integrations.instagram.OnInstagramThumbnailClickListener;

import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView;
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView;
import io.channel.plugin.android.presentation.common.message.view.BubbleView;
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView;
import io.channel.plugin.android.presentation.feature.popup.view.BubblePopupView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;
import io.channel.plugin.android.view.form.bottom_sheet_form.FormBottomSheetHolder;
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput;
import io.channel.plugin.android.view.form.dialog.CountryCodeAdapter;
import io.channel.plugin.android.view.form.group.MobileNumberFormGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Like {@link ViewClickRouter}, but also passes a second captured value
 * ({@code arg}) to the selected handler.
 */
public final class BoundClickListener implements View.OnClickListener {
    /**
     * Values 0 through 19 pick an explicit branch; every other value, including negatives, falls
     * to the default MobileNumberFormGroup handler.
     */
    public final int kind;
    /**
     * First value given to the handler, usually an instance of the handler's class, though code 5
     * expects a Contact and code 12 a WebPage.
     */
    public final Object target;
    /**
     * Second value given to the handler, usually a callback or data item; for codes 12, 13 and the
     * default it is instead a view or form group.
     */
    public final Object arg;

    /**
     * Kind comes first here, whereas ViewClickRouter's constructor takes target before kind;
     * nothing checks that target and arg suit the chosen code.
     */
    public BoundClickListener(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        // Example: new BoundClickListener(6, button, listener) reaches case 6 and calls
        // BezierButton.handleButtonClick(button, listener, v).
        switch (kind) {
            case 0: GlobalNavigation.handleButtonClick((GlobalNavigation) target, (GlobalNavigation.Button) arg, v); break;
            case 1: ChatActivity.handleValueClick((ChatActivity) target, (String) arg, v); break;
            case 2: AbsMessageTextView.handleButtonClick((AbsMessageTextView) target, (Button) arg, v); break;
            case 3: AbsSendingMessageHolder.handleSendingActionClick((AbsSendingMessageHolder) target, (OnSendingActionListener) arg, v); break;
            case 4: LanguageSelectorViewHolder.LanguageEntry.handleEntryClick((LanguageSelectorViewHolder.LanguageEntry) target, (Function1) arg, v); break;
            // Target is a Contact rather than a LoungeAppButtonView instance.
            case 5: LoungeAppButtonView.handleContactClick((Contact) target, (OnIntegrationClickListener) arg, v); break;
            case 6: BezierButton.handleButtonClick((BezierButton) target, (View.OnClickListener) arg, v); break;
            case 7: BaseDialog.handleButtonClick((BaseDialog) target, (View.OnClickListener) arg, v); break;
            case 8: IconButtonBottomSheetDialog.handleIconButtonClick((IconButtonBottomSheetDialog) target, (OnIconButtonClickListener) arg, v); break;
            // Target is the listener and arg the data, reversing the usual order.
            case 9: InstagramPreviewItemView.handleThumbnailClick((OnInstagramThumbnailClickListener) target, (InstagramData) arg, v); break;
            case 10: ChatsScreenView.onLeaveChatLongClick((ChatsScreenView) target, (String) arg, v); break;
            case 11: SettingsHeaderView.handleStateClick((SettingsHeaderView) target, (SettingsHeaderView.State) arg, v); break;
            // Codes 12 and 13 swap roles: target is the WebPage and arg the view.
            case 12: BubbleView.handleWebPageClick((WebPage) target, (BubbleView) arg, v); break;
            case 13: FullScreenPopupContentView.handleWebPageClick((WebPage) target, (FullScreenPopupContentView) arg, v); break;
            // Codes 14 and 15 share BubblePopupView but take a two-argument Kotlin function for
            // the close button and a one-argument function for the popup itself.
            case 14: BubblePopupView.onPopupCloseButtonClicked((BubblePopupView) target, (Function2) arg, v); break;
            case 15: BubblePopupView.onPopupClicked((BubblePopupView) target, (Function1) arg, v); break;
            case 16: FullScreenPopupView.onPopupCloseButtonClicked((FullScreenPopupView) target, (Function2) arg, v); break;
            case 17: FormBottomSheetHolder.handleFormClick((FormBottomSheetHolder) target, (Function1) arg, v); break;
            case 18: ChMobileNumberInput.handleInputClick((ChMobileNumberInput) target, (ChViewMobileNumberInputBinding) arg, v); break;
            case 19: CountryCodeAdapter.ViewHolder.handleEntryClick((CountryCodeAdapter) target, (CountryCodeAdapter.Entry) arg, v); break;
            // Catch-all for unmatched codes; target must be a Context and arg a
            // MobileNumberFormGroup, or the casts throw on click.
            default: MobileNumberFormGroup.handleFormGroupClick((Context) target, (MobileNumberFormGroup) arg, v); break;
        }
    }
}
