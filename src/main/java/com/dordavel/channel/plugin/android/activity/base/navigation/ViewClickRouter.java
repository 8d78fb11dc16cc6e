/*
 * Turns a click into a call to one of thirty static handlers, chosen by an integer code, each
 * receiving only the stored target and the clicked view. Code and target are fixed in the
 * constructor, so an instance always calls the same handler. The target is held as Object and cast
 * only inside the chosen branch, so a wrong object for a code fails with a ClassCastException at
 * click time, not when the listener is built. BoundClickListener uses the same scheme for handlers
 * that need a second value.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation;

import android.view.View;

import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.powered_by.ChannelPoweredByView;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.activity.video.VideoViewerActivity;
import com.dordavel.channel.plugin.android.view.media_thumbnail.AttachmentMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.FileAttachmentView;
import com.dordavel.channel.plugin.android.view.media_thumbnail.MediaThumbnailView;
import com.dordavel.channel.plugin.android.view.toggle.ChToggleView;

import io.channel.libs.stackexpandableview.StackExpandableView;
import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView;
import io.channel.plugin.android.feature.chat.view.ManagerProfileBottomSheet;
import io.channel.plugin.android.feature.chat.view.TranslationView;
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.AppMessengerBottomSheetDialog;
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.IntegrationAppButton;
import io.channel.plugin.android.feature.lounge.screens.home.view.loader.HomeScreenErrorView;
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationCardsView;
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationRootView;
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView;
import io.channel.plugin.android.feature.lounge.screens.settings.view.SettingsHeaderView;
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;
import io.channel.plugin.android.view.bottomsheet.operation.ChOperationTimesBottomSheet;
import io.channel.plugin.android.view.form.ChCheckBox;
import io.channel.plugin.android.view.form.ChRadioButton;

/**
 * Click listener that dispatches to the static handler selected by {@code kind},
 * passing the captured {@code target}.
 */
public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Codes 0 through 28 select explicit branches; any other value, including negatives, reaches
     * the ChRadioButton default.
     */
    public final int kind;
    /**
     * Usually an instance of the handler's own class, but code 22 expects a ChToggleView and code
     * 23 a String.
     */
    public final Object target;

    /**
     * Target comes before kind here, the reverse of BoundClickListener; the pair is not validated,
     * so callers must keep them matched.
     */
    public ViewClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This method itself stores nothing between clicks, so one instance can serve repeated clicks
     * on the same view.
     */
    @Override
    public void onClick(View v) {
        // Example: new ViewClickRouter(errorView, 3) calls
        // ErrorRefreshView.handleRefreshClick(errorView, v) on click; with kind 35 the same target
        // would reach the default branch, be cast to ChRadioButton and throw.
        switch (kind) {
            case 0: GlobalNavigation.handleNavigationClick((GlobalNavigation) target, v); break;
            case 1: ChatActivity.handleActivityClick((ChatActivity) target, v); break;
            case 2: AbsHostMessageHolder.handleHostClick((AbsHostMessageHolder) target, v); break;
            case 3: ErrorRefreshView.handleRefreshClick((ErrorRefreshView) target, v); break;
            case 4: ChannelPoweredByView.handlePoweredByClick((ChannelPoweredByView) target, v); break;
            case 5: DownloadActivity.handleViewClick((DownloadActivity) target, v); break;
            case 6: VideoViewerActivity.handleViewerClick((VideoViewerActivity) target, v); break;
            case 7: AttachmentMediaThumbnailView.handleThumbnailClick((AttachmentMediaThumbnailView) target, v); break;
            case 8: FileAttachmentView.handleAttachmentClick((FileAttachmentView) target, v); break;
            case 9: MediaThumbnailView.handleThumbnailClick((MediaThumbnailView) target, v); break;
            case 10: StackExpandableView.handleExpandClick((StackExpandableView) target, v); break;
            case 11: ExpandableTextBannerView.handleButtonClick((ExpandableTextBannerView) target, v); break;
            case 12: ManagerProfileBottomSheet.handleProfileClick((ManagerProfileBottomSheet) target, v); break;
            case 13: TranslationView.handleTranslationClick((TranslationView) target, v); break;
            case 14: ChatsViewHolder.onItemClick((ChatsViewHolder) target, v); break;
            case 15: HomeScreenView.handleCloseClick((HomeScreenView) target, v); break;
            case 16: AppMessengerBottomSheetDialog.handleCloseClick((AppMessengerBottomSheetDialog) target, v); break;
            case 17: IntegrationAppButton.handleItemClick((IntegrationAppButton) target, v); break;
            case 18: HomeScreenErrorView.runRefreshClick((HomeScreenErrorView) target, v); break;
            case 19: UnreadNotificationCardsView.handleCardsClick((UnreadNotificationCardsView) target, v); break;
            case 20: UnreadNotificationRootView.handleRootClick((UnreadNotificationRootView) target, v); break;
            // Codes 21 to 23 all call SettingsScreenView handlers but with different target types:
            // the screen itself, a ChToggleView and a String.
            case 21: SettingsScreenView.openLanguageSelector((SettingsScreenView) target, v); break;
            case 22: SettingsScreenView.revertToggle((ChToggleView) target, v); break;
            case 23: SettingsScreenView.handleValueClick((String) target, v); break;
            case 24: SettingsHeaderView.handleHeaderClick((SettingsHeaderView) target, v); break;
            // Codes 25 and 26 cover the popup content and the popup container;
            // BoundClickListener's codes 13 and 16 handle the content's web page and the
            // container's close button.
            case 25: FullScreenPopupContentView.handleContentClick((FullScreenPopupContentView) target, v); break;
            case 26: FullScreenPopupView.onPopupClicked((FullScreenPopupView) target, v); break;
            case 27: ChOperationTimesBottomSheet.handleSheetClick((ChOperationTimesBottomSheet) target, v); break;
            case 28: ChCheckBox.handleCheckClick((ChCheckBox) target, v); break;
            // Every code outside 0–28 lands here, so a new handler needs its own explicit case;
            // the default slot is already taken by ChRadioButton.
            default: ChRadioButton.handleRadioClick((ChRadioButton) target, v); break;
        }
    }
}
