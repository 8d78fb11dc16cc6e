/*
 * Robolectric tests that open LoungeActivity the way the ChannelIO facade starts it: boot a member
 * against ChatServer, make the facade call, then build the activity from the intent the
 * application was asked to start. ChatServer is started before every test. Tests seed it with
 * postMessage, make single requests fail with failNext, and poll with ChannelIOTest.await, because
 * lounge data loads on background threads. The helpers reach views by child index, such as pager
 * pages, dialog buttons and tab children, so reordering a layout changes what they find.
 * ChatActivity's header, the banner, the search view and DownloadActivity are also exercised, the
 * last against a local HttpServer.
 */
package io.channel.plugin.android;

import static com.dordavel.channel.plugin.android.ChannelIOTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.ChannelIOTest;
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.download.DownloadActivity;
import com.dordavel.channel.plugin.android.activity.language_selector.LanguageSelectorActivity;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.enumerate.LoadState;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.view.text_field.ChSearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.channel.plugin.android.feature.chat.view.ExpandableTextBannerView;
import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView;
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationCardsView;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView;
import standin.ChatServer;

/** The lounge as the facade opens it, against the chat server stand-in: one test a job. */
@RunWith(RobolectricTestRunner.class)
public class LoungeTest {
    /**
     * Set in setUp to Robolectric's application before each test.
     */
    private Application app;

    /** Runs the running animations to their end. */
    private static void settle() {
        // idleFor moves the paused main looper's clock 500 ms ahead and runs what falls due in
        // that time, so an animation longer than 500 ms would not be finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * ChannelIOTest.boot's get() waits for the boot result, whose first element is the BootStatus.
     * Anything but SUCCESS fails the test.
     */
    private void boot(String memberId) throws InterruptedException {
        assertEquals(BootStatus.SUCCESS, ChannelIOTest.boot(ChatServer.PLUGIN_KEY, memberId).get()[0]);
    }

    /** The lounge started with the intent the facade starts it with. */
    private ActivityController<LoungeActivity> openLounge(Runnable facadeCall) {
        // The facade starts the lounge from the application context, so the intent is taken from
        // the application's shadow rather than from an activity's.
        facadeCall.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoungeActivity.class, intent).setup();
    }

    /**
     * Casts without a check. Positions 0, 1 and 2 are used as the home, chats and settings pages,
     * which holds only while the pager keeps its pages as children in that order.
     */
    private static <T extends View> T page(LoungeActivity lounge, int position) {
        @SuppressWarnings("unchecked")
        T page = (T) lounge.getBinding().chPagerScreen.getChildAt(position);
        return page;
    }

    /**
     * Follows the dialog's content view, its first child and that child's third child, the button
     * row, and returns the row's last button. Tests click it to confirm, and click the row's first
     * child to decline.
     */
    private static View lastDialogButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        return buttons.getChildAt(buttons.getChildCount() - 1);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started before each test; the tests that use it seed it only afterwards.
        ChatServer.start();
    }

    /**
     * One unread message is posted before boot, so the chats tab, navigation child 1, shows a
     * visible badge reading "1". Tapping navigation child 2 moves the pager to item 2, turns the
     * status bar white and colours that tab's label; the close button on the home page finishes
     * the lounge.
     */
    @Test
    public void loungeShowsThreeTabsWithTheChatsBadgeAndCloses() throws InterruptedException {
        ChatServer.postMessage("member-lounge", "chat-1", "Your order shipped", true);
        boot("member-lounge");
        ActivityController<LoungeActivity> controller = openLounge(() -> ChannelIO.showMessenger(app));
        LoungeActivity lounge = controller.get();
        assertEquals(3, lounge.getBinding().chPagerScreen.getAdapter().getCount());
        TextView badge = (TextView) ((ViewGroup) lounge.getBinding().chNavigationTab.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        lounge.getBinding().chNavigationTab.getChildAt(2).performClick();
        assertEquals(2, lounge.getBinding().chPagerScreen.getCurrentItem());
        assertEquals(Color.WHITE, lounge.getWindow().getStatusBarColor());
        TextView settingsTab = (TextView) ((ViewGroup) lounge.getBinding().chNavigationTab.getChildAt(2)).getChildAt(0);
        assertEquals(Color.parseColor("#1E56A0"), settingsTab.getCurrentTextColor());

        HomeScreenView home = page(lounge, 0);
        home.getBinding().chButtonHomeScreenClose.performClick();
        assertTrue(lounge.isFinishing());
    }

    /**
     * openChat's intent makes the lounge start ChatActivity with chatId "chat-9" as soon as it is
     * set up.
     */
    @Test
    public void openChatFromTheFacadeStartsTheChatOrANewOne() throws InterruptedException {
        boot("member-open");
        ActivityController<LoungeActivity> controller = openLounge(() -> ChannelIO.openChat(app, "chat-9", null));
        LoungeActivity lounge = controller.get();
        Intent chat = shadowOf(lounge).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("chat-9", chat.getStringExtra("chatId"));

        // A new intent with handleOpenChat set starts a new chat, carrying chatPresetMessage
        // through to the ChatActivity intent.
        controller.newIntent(new Intent().putExtra("handleOpenChat", true).putExtra("chatPresetMessage", "Refund?"));
        Intent newChat = shadowOf(lounge).getNextStartedActivity();
        assertEquals("Refund?", newChat.getStringExtra("chatPresetMessage"));
        // Recreated from its saved state, the lounge opens no chat again.
        controller.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The next activity the lounge starts, once it has started one. */
    private static Intent nextStarted(LoungeActivity lounge) throws InterruptedException {
        // Used where the lounge starts an activity from a background result, such as messenger
        // links, so the test waits until the start has been recorded before taking it.
        await(() -> shadowOf(lounge).peekNextStartedActivity() != null);
        return shadowOf(lounge).getNextStartedActivity();
    }

    /**
     * The failed home request leaves the load wrapper in ERROR, with the refresh button shown and
     * the scroll content hidden. The retry's progress is detected by ChatServer.homePages growing
     * past its size before the click.
     */
    @Test
    public void homeShowsTheErrorAndRetriesToIdle() throws InterruptedException {
        boot("member-retry");
        ChatServer.failNext("GET app/home");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        await(() -> home.getBinding().chLoadWrapperHomeScreen.getLoadState() == LoadState.ERROR);
        View retry = home.findViewById(com.dordavel.channel.plugin.android.R.id.ch_button_home_screen_refresh);
        assertTrue(retry.isShown());
        assertFalse(home.getBinding().chScrollHomeScreen.isShown());

        ChatServer.failNext("GET app/channels/{channel}/lounge-media");
        int fetched = ChatServer.homePages.size();
        retry.performClick();
        await(() -> ChatServer.homePages.size() > fetched);
        // The stand-in holds the media call back: while the media loads, its error stays hidden.
        synchronized (ChatServer.class) {
            await(() -> home.getBinding().chLoadWrapperHomeScreen.getLoadState() == LoadState.IDLE);
            assertEquals(View.GONE, home.getBinding().chViewHomeScreenInstagramError.getVisibility());
        }
        assertTrue(home.getBinding().chScrollHomeScreen.isShown());
        assertFalse(retry.isShown());
        // Once the media call fails, the Instagram section shows its error in place of the media.
        await(() -> home.getBinding().chViewHomeScreenInstagramError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.getBinding().chViewHomeScreenInstagram.getVisibility());
        assertEquals(LoadState.ERROR, home.getBinding().chLoadWrapperHomeScreenMediaInstagram.getLoadState());
    }

    /**
     * chat-m is set as the main chat, so its message fills the main card and the welcome card is
     * hidden. Only chat-a and chat-b go into the unread stack, which is why it holds 2 cards.
     */
    @Test
    public void homeMainChatCardUnreadStackAndCoverFade() throws InterruptedException {
        ChatServer.postMessage("member-main", "chat-m", "Your refund is done", false);
        ChatServer.postMessage("member-main", "chat-a", "Hello there", false);
        ChatServer.postMessage("member-main", "chat-b", "Coupon inside", true);
        ChatServer.setMainChat("member-main", "chat-m");
        boot("member-main");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        await(() -> home.getBinding().chStackHomeScreenUnreadChats.getVisibility() == View.VISIBLE);
        assertTrue(home.getBinding().chCardHomeScreenMainChatCard.getText().toString().endsWith("Your refund is done"));
        assertEquals(View.GONE, home.getBinding().chCardHomeScreenWelcomeChatCard.getVisibility());
        assertEquals(2, home.getBinding().chStackHomeScreenUnreadChats.getCards().getChildCount());

        // Stacked, the second card peeks from behind the first; a tap on the stack spreads them out.
        UnreadNotificationCardsView cards = home.getBinding().chStackHomeScreenUnreadChats.getCards();
        View second = cards.getChildAt(1);
        settle();
        // Tapping while stacked only spreads the cards. Once spread, a tap on a card opens its
        // chat, with the card's tag as chatId. A tap on the stack itself folds them again, and a
        // tap on a folded card spreads them without opening anything.
        assertTrue(second.getTranslationY() < 0);
        cards.performClick();
        settle();
        assertEquals(0f, second.getTranslationY(), 0.01f);
        second.performClick();
        assertEquals(second.getTag(), shadowOf(lounge).getNextStartedActivity().getStringExtra("chatId"));
        home.getBinding().chStackHomeScreenUnreadChats.performClick();
        settle();
        assertTrue(second.getTranslationY() < 0);
        second.performClick();
        settle();
        assertEquals(0f, second.getTranslationY(), 0.01f);
        assertNull(shadowOf(lounge).getNextStartedActivity());

        home.getBinding().chScrollHomeScreen.scrollTo(0, 50);
        // A scroll of 50 px brings the cover image to alpha 0.75.
        assertEquals(0.75f, home.getBinding().chViewHomeScreenBrandCoverImage.getAlpha(), 0.01f);

        ViewGroup actions = (ViewGroup) home.getBinding().chStackHomeScreenUnreadChats.getChildAt(0);
        View readAll = actions.getChildAt(0);
        readAll.performClick();
        // The read-all button stays disabled while its request runs. The await waits for it to
        // come back enabled and for both chats to read 0 unread on the server.
        assertFalse(readAll.isEnabled());
        await(() -> readAll.isEnabled() && ChatServer.unreadOf("member-main", "chat-a") + ChatServer.unreadOf("member-main", "chat-b") == 0);

        home.getBinding().chCardHomeScreenMainChatCard.performLongClick();
        // Confirming the long-click dialog deletes the main chat on the server, and the home page
        // falls back to the welcome card.
        lastDialogButton().performClick();
        await(() -> home.getBinding().chCardHomeScreenWelcomeChatCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.getBinding().chCardHomeScreenMainChatCard.getVisibility());
        assertFalse(ChatServer.hasChat("member-main", "chat-m"));

        actions.getChildAt(1).performClick();
        // The stack's second action moves the pager to the chats tab.
        assertEquals(1, lounge.getBinding().chPagerScreen.getCurrentItem());

        // A cover whose channel gives no colour for it still shows.
        ChannelStore.get().getChannelState().set(new Gson().fromJson("{\"id\":\"channel-1\",\"coverImageUrl\":\"https://example.com/cover.png\"}", Channel.class));
        assertEquals("https://example.com/cover.png", home.getBinding().chViewHomeScreenBrandCoverImage.getCoverImageUrl());
    }

    /**
     * One unread chat leaves the welcome card visible beside a one-card stack. The messenger text
     * line is awaited because it loads separately.
     */
    @Test
    public void homeShowsTheWelcomeCardAndOpensAnUnreadChat() throws InterruptedException {
        ChatServer.postMessage("member-home", "chat-a", "Hello there", false);
        boot("member-home");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        await(() -> home.getBinding().chStackHomeScreenUnreadChats.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.getBinding().chCardHomeScreenWelcomeChatCard.getVisibility());
        assertEquals(1, home.getBinding().chStackHomeScreenUnreadChats.getCards().getChildCount());
        await(() -> "@tdeal · 3".contentEquals(home.getBinding().chViewHomeScreenInstagram.getText()));
        // A push for the chat while the lounge is open brings its new message to the card.
        ViewGroup cards = home.getBinding().chStackHomeScreenUnreadChats.getCards();
        // postMessage's return value is handed to receivePushNotification, and the open card's
        // text must then end with the new message.
        ChannelIO.receivePushNotification(app, ChatServer.postMessage("member-home", "chat-a", "New coupon", false));
        await(() -> ((TextView) cards.getChildAt(0)).getText().toString().endsWith("New coupon"));

        cards.getChildAt(0).performClick();
        assertEquals("chat-a", shadowOf(lounge).getNextStartedActivity().getStringExtra("chatId"));
    }

    /**
     * After read-all finishes, the stack has no unread chats left and is hidden.
     */
    @Test
    public void homeReadAllTakesTheReadChatsOutOfTheUnreadStack() throws InterruptedException {
        ChatServer.postMessage("member-read", "chat-r", "Coupon inside", false);
        boot("member-read");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        await(() -> home.getBinding().chStackHomeScreenUnreadChats.getVisibility() == View.VISIBLE);
        ((ViewGroup) home.getBinding().chStackHomeScreenUnreadChats.getChildAt(0)).getChildAt(0).performClick();
        await(() -> home.getBinding().chStackHomeScreenUnreadChats.getVisibility() == View.GONE);
    }

    @Test
    public void homeContactsCopyTheLinkCallAndOpenMessengers() throws InterruptedException {
        // The permission is granted first so that the phone tile starts the call directly; it is
        // denied further down to reach the toast path.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        boot("member-contact");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        ViewGroup card = home.getBinding().chCardHomeScreenIntegratedMessengers;
        ViewGroup grid = (ViewGroup) card.getChildAt(0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The first tile copies its link to the clipboard and shows the copy-success toast instead
        // of starting an activity.
        assertEquals("https://example.com/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(com.dordavel.channel.plugin.android.R.string.ch_integrations_copy_link_success), ShadowToast.getTextOfLatestToast());

        View phone = ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        phone.performClick();
        Intent call = shadowOf(lounge).getNextStartedActivity();
        // With the permission granted, the phone tile starts ACTION_CALL with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+8215880000", call.getDataString());
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        assertEquals(app.getString(com.dordavel.channel.plugin.android.R.string.ch_permission_denied), ShadowToast.getTextOfLatestToast());
        // With the permission denied, the phone tile only shows the permission toast and starts
        // nothing.
        assertNull(shadowOf(lounge).getNextStartedActivity());

        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
        // The messenger tile starts its view intent asynchronously, hence nextStarted rather than
        // an immediate read.
        Intent line = nextStarted(lounge);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("https://example.com/connect/line?user="));

        // Five contacts: the fifth is in the bottom sheet that "more" opens.
        assertEquals(4, grid.getChildCount());
        // The grid shows four tiles. "More", the card's child 1, opens a sheet listing all five
        // contacts, and the sheet's close button dismisses it.
        card.getChildAt(1).performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(com.dordavel.channel.plugin.android.R.id.ch_view_dialog_app_messenger_integration);
        assertEquals(5, sheet.getChildCount());
        ((ViewGroup) sheet.getChildAt(4)).getChildAt(0).performClick();
        assertTrue(nextStarted(lounge).getDataString().startsWith("https://example.com/connect/viber?user="));
        Dialog sheetDialog = ShadowDialog.getLatestDialog();
        sheetDialog.findViewById(com.dordavel.channel.plugin.android.R.id.ch_button_dialog_app_messenger).performClick();
        assertFalse(sheetDialog.isShowing());
    }

    /**
     * The welcome card shows the channel's welcome message. Its new-chat button starts
     * ChatActivity with no chatId, which is how a new chat is told apart from an existing one.
     */
    @Test
    public void welcomeCardStartsANewChat() throws InterruptedException {
        boot("member-welcome");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        HomeScreenView home = page(lounge, 0);
        View card = home.getBinding().chCardHomeScreenWelcomeChatCard;
        TextView message = card.findViewById(com.dordavel.channel.plugin.android.R.id.ch_text_welcome_card_message);
        assertEquals("Hello! How can we help?", message.getText().toString());
        card.findViewById(com.dordavel.channel.plugin.android.R.id.ch_button_welcome_card_new_chat).performClick();
        Intent chat = shadowOf(lounge).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertFalse(chat.hasExtra("chatId"));
    }

    @Test
    public void chatsTabListsReadsAllAndLeaves() throws InterruptedException {
        ChatServer.postMessage("member-chats", "chat-x", "First", true);
        ChatServer.postMessage("member-chats", "chat-y", "Second", false);
        boot("member-chats");
        // The failure is queued after boot, so it hits the chats tab's first list load and leaves
        // that wrapper in ERROR until refresh is clicked.
        ChatServer.failNext("GET app/user-chats");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        ChatsScreenView chats = page(lounge, 1);
        await(() -> chats.getBinding().chLoadWrapperChats.getLoadState() == LoadState.ERROR);
        chats.findViewById(com.dordavel.channel.plugin.android.R.id.ch_button_home_screen_refresh).performClick();
        await(() -> chats.getBinding().chLayoutChatsList.getChildCount() == 2);
        assertEquals(View.GONE, chats.getBinding().chTextChatsEmpty.getVisibility());
        // Both posted chats appear, and the unread label reads "2".
        assertEquals("2", chats.getBinding().chTextChatsUnread.getText().toString());

        View readAll = chats.getBinding().chButtonChatsReadAll;
        readAll.performClick();
        assertFalse(readAll.isEnabled());
        // Read-all ends when the button is enabled again, chat-x reads 0 unread on the server and
        // the unread label is empty.
        await(() -> readAll.isEnabled() && ChatServer.unreadOf("member-chats", "chat-x") == 0 && chats.getBinding().chTextChatsUnread.getText().length() == 0);

        chats.getBinding().chLayoutChatsList.getChildAt(0).performLongClick();
        lastDialogButton().performClick();
        // The first row is long-clicked and the deletion confirmed, leaving one row. That row
        // opens chat-y, so chat-x was the row removed.
        await(() -> chats.getBinding().chLayoutChatsList.getChildCount() == 1);

        chats.getBinding().chLayoutChatsList.getChildAt(0).performClick();
        assertEquals("chat-y", shadowOf(lounge).getNextStartedActivity().getStringExtra("chatId"));
        chats.getBinding().chButtonChatsNewChat.performClick();
        Intent newChat = shadowOf(lounge).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), newChat.getComponent().getClassName());
        assertFalse(newChat.hasExtra("chatId"));
    }

    @Test
    public void chatsTabLoadsTheNextPageOnMore() throws InterruptedException {
        // PAGE_SIZE + 5 chats make the list span two pages.
        for (int i = 0; i < ChatServer.PAGE_SIZE + 5; i++) ChatServer.postMessage("member-pages", "chat-p" + i, "Hi", false);
        boot("member-pages");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        ChatsScreenView chats = page(lounge, 1);
        await(() -> chats.getBinding().chLayoutChatsList.getChildCount() > 0);
        assertEquals(ChatServer.PAGE_SIZE, chats.getBinding().chLayoutChatsList.getChildCount());

        // A failed page leaves "more" to try it again.
        ChatServer.failNext("GET app/user-chats");
        chats.getBinding().chButtonChatsMore.performClick();
        // After the failed page, "more" becomes visible again and the row count stays at
        // PAGE_SIZE.
        await(() -> chats.getBinding().chButtonChatsMore.getVisibility() == View.VISIBLE);
        assertEquals(ChatServer.PAGE_SIZE, chats.getBinding().chLayoutChatsList.getChildCount());
        chats.getBinding().chButtonChatsMore.performClick();
        await(() -> chats.getBinding().chLayoutChatsList.getChildCount() > ChatServer.PAGE_SIZE);
        assertEquals(ChatServer.PAGE_SIZE + 5, chats.getBinding().chLayoutChatsList.getChildCount());
        // The second page brings the remaining 5 rows, and "more" hides once there is no further
        // page.
        assertEquals(View.GONE, chats.getBinding().chButtonChatsMore.getVisibility());
    }

    @Test
    public void settingsKeepTogglesAndOpenTheLanguageSelector() throws InterruptedException {
        boot("member-settings");
        LoungeActivity lounge = openLounge(() -> ChannelIO.showMessenger(app)).get();
        SettingsScreenView settings = page(lounge, 2);
        await(() -> "English".contentEquals(settings.getBinding().chTextSettingsLanguage.getText()));
        assertEquals("v11.0.1", settings.getBinding().chTextSettingsVersion.getText().toString());

        // The translation switch flips the value in SettingsStore and the saved preference
        // together.
        boolean before = SettingsStore.get().getShowTranslation().get();
        settings.getBinding().chSwitchSettingsTranslation.performClick();
        assertEquals(!before, SettingsStore.get().getShowTranslation().get());
        assertEquals(!before, PrefSupervisor.isEnabledTranslateOption(app));

        settings.getBinding().chSwitchSettingsEmailSubscribe.performClick();
        lastDialogButton().performClick();
        // The email toggle needs the dialog confirmed before the user is unsubscribed on the
        // server, which is why the test waits for the user in UserStore to change.
        await(() -> UserStore.get().getUser().get().isUnsubscribeEmail());
        // "No" turns the texting toggle back.
        settings.getBinding().chSwitchSettingsTextingSubscribe.performClick();
        ((ViewGroup) lastDialogButton().getParent()).getChildAt(0).performClick();
        assertFalse(settings.getBinding().chSwitchSettingsTextingSubscribe.isChecked());

        // The channel's card opens its homepage.
        settings.getBinding().chViewSettingsHeader.performClick();
        assertEquals("https://example.com/", shadowOf(lounge).getNextStartedActivity().getDataString());

        settings.getBinding().chOptionSettingsLanguage.performClick();
        Intent selectorIntent = shadowOf(lounge).getNextStartedActivity();
        assertEquals(LanguageSelectorActivity.class.getName(), selectorIntent.getComponent().getClassName());
        // The selector is built from the intent the lounge started. Picking its second entry
        // finishes the selector, and the settings label follows the new language.
        LanguageSelectorActivity selector = Robolectric.buildActivity(LanguageSelectorActivity.class, selectorIntent).setup().get();
        await(() -> selector.getBinding().chLayoutLanguageSelectorList.getChildCount() == 3);
        selector.getBinding().chLayoutLanguageSelectorList.getChildAt(1).performClick();
        assertTrue(selector.isFinishing());
        await(() -> "한국어".contentEquals(settings.getBinding().chTextSettingsLanguage.getText()));

        ((ViewGroup) settings.getBinding().chGnbSettings).getChildAt(1).performClick();
        // The settings page's top bar, child 1, closes the lounge.
        assertTrue(lounge.isFinishing());
    }

    @Test
    public void chatHeaderShowsTheOperatorsAndTheChannel() throws InterruptedException {
        // chat-h is opened directly. The header shows the double avatar, the channel's name and
        // its reply-time text, and the new-chat button finishes with RESULT_START_NEW_CHAT as the
        // result code.
        boot("member-header");
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatId", "chat-h");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View title = chat.getBinding().chViewChatTitle;
        assertEquals(View.VISIBLE, title.findViewById(com.dordavel.channel.plugin.android.R.id.ch_layout_chat_title_double_avatar).getVisibility());
        assertEquals("Tdeal Help", ((TextView) title.findViewById(com.dordavel.channel.plugin.android.R.id.ch_text_chat_title_title)).getText().toString());
        assertEquals("Replies instantly", ((TextView) title.findViewById(com.dordavel.channel.plugin.android.R.id.ch_text_chat_title_operation_time)).getText().toString());

        chat.getBinding().chButtonChatNewChat.performClick();
        assertEquals(ChatActivity.RESULT_START_NEW_CHAT, shadowOf(chat).getResultCode());
    }

    @Test
    public void bannerFoldsAndExpandsItsText() {
        ExpandableTextBannerView banner = new ExpandableTextBannerView(app);
        banner.setDescription("A long notice");
        TextView button = banner.getBinding().chButtonExpandableTextBanner;
        // The first click goes through ViewClickRouter and lifts the line limit. The direct click
        // that follows sets it back to 2.
        new ViewClickRouter(banner, 11).onClick(button);
        assertEquals(Integer.MAX_VALUE, banner.getBinding().chTextExpandableTextBanner.getMaxLines());
        button.performClick();
        assertEquals(2, banner.getBinding().chTextExpandableTextBanner.getMaxLines());
    }

    @Test
    public void searchViewTakesItsHintAndIconSizeFromXmlAndReportsText() {
        ChannelIO.initialize(app);
        // The attribute set gives a string key for the hint and a 30px icon size. ChannelIO is
        // initialised first, and the key comes back as "Chats" and the icon's bounds as 30 px
        // wide.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.dordavel.channel.plugin.android.R.attr.ch_search_hintKey, "ch.tab_title.chats")
                .addAttribute(com.dordavel.channel.plugin.android.R.attr.ch_search_iconSize, "30px").build();
        ChSearchView search = new ChSearchView(app, attrs);
        TextView field = search.getBinding().chTextFieldViewSearchKeyword;
        assertEquals("Chats", field.getHint().toString());
        assertEquals(30, field.getCompoundDrawablesRelative()[0].getBounds().width());
        AtomicReference<String> typed = new AtomicReference<>();
        // The listener returns kotlin.Unit because it stands in for a Kotlin function type.
        // Setting the field's text fires it with the new text.
        search.setOnTextChangeListener(text -> {
            typed.set(text);
            return kotlin.Unit.INSTANCE;
        });
        field.setText("refund");
        assertEquals("refund", typed.get());
    }

    /**
     * Builds DownloadActivity with the url and fileName extras, then waits until the activity
     * finishes itself, which is its end for both success and failure.
     */
    private DownloadActivity download(String url, String fileName) throws InterruptedException {
        Intent intent = new Intent(app, DownloadActivity.class).putExtra("url", url).putExtra("fileName", fileName);
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        await(download::isFinishing);
        return download;
    }

    @Test
    public void downloadSavesTheFileOrSaysItCouldNot() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/receipt.txt", exchange -> {
            byte[] body = "paid".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        CountDownLatch release = new CountDownLatch(1);
        files.createContext("/slow.bin", exchange -> {
            // The header announces 2 bytes, but only one is written and flushed. The handler then
            // waits on the release latch, for up to 5 s, so the download stays running with part
            // of the file saved.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write('a');
            exchange.getResponseBody().flush();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        // The cached pool gives each request its own thread, so the blocked slow handler cannot
        // hold back other requests.
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        try {
            DownloadActivity saved = download(base + "/receipt.txt", "receipt.txt");
            assertEquals("paid", new String(Files.readAllBytes(saved.getSavedFile().toPath()), StandardCharsets.UTF_8));
            assertEquals(app.getString(com.dordavel.channel.plugin.android.R.string.ch_file_download_success), ShadowToast.getTextOfLatestToast());

            // Cancel stops a running download and drops what it saved so far.
            Intent slow = new Intent(app, DownloadActivity.class).putExtra("url", base + "/slow.bin");
            DownloadActivity cancelled = Robolectric.buildActivity(DownloadActivity.class, slow).setup().get();
            await(() -> cancelled.getSavedFile().exists());
            ViewGroup content = (ViewGroup) ((ViewGroup) cancelled.findViewById(android.R.id.content)).getChildAt(0);
            // The content's third child is clicked to cancel. The activity finishes and the partly
            // saved file is removed.
            content.getChildAt(2).performClick();
            assertTrue(cancelled.isFinishing());
            assertFalse(cancelled.getSavedFile().exists());
        } finally {
            // Releasing the latch lets the slow handler end before the server stops, even when an
            // assertion above fails.
            release.countDown();
            files.stop(0);
        }
        // The chat server has no such file.
        DownloadActivity missing = download(ChatServer.start() + "files/missing.pdf", "missing.pdf");
        assertEquals(app.getString(com.dordavel.channel.plugin.android.R.string.ch_file_download_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(missing.getSavedFile().exists());
    }
}
