/*
 * Drives ChannelIO the way a host app does, under Robolectric, against a ChatServer started before
 * each test. It covers the popup container over host screens, boot answers and the stores boot
 * fills, boot failures, the page and push token, and push handling. Server answers arrive on other
 * threads, so await polls the main looper, and boot stores the callback's answer where await can
 * watch it.
 */
package com.dordavel.channel.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.weldano.tdeal.PushNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.channel.plugin.android.presentation.feature.popup.view.PopupContainerView;
import standin.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelIOTest {
    private Application app;

    /** Runs the main looper until the condition holds: server calls answer on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 500 rounds of idling plus a 10 ms sleep, about 5 seconds of sleep in all,
        // before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that turns true during the
        // last sleep still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Boots the plugin for a member, as the host app does, and returns the answer. */
    public static AtomicReference<Object[]> boot(String pluginKey, String memberId) throws InterruptedException {
        // An AtomicReference makes the answer, set by the callback on whatever thread runs it,
        // visible to await on the test thread.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The answer is packed as {status, user}, which the tests read at index 0 and index 1.
        ChannelIO.boot(pluginKey, memberId, (status, user) -> answer.set(new Object[] {status, user}));
        await(() -> answer.get() != null);
        return answer;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ChatServer.start();
    }

    @Test
    public void initializeFromTheAppPutsThePopupContainerOverHostScreens() {
        // The test makes no initialize call, yet the plugin already holds this application.
        assertSame(app, ChannelIO.getApplication());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        // The popup container is expected as the last child of the content view, so it draws over
        // the host's own views.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof PopupContainerView);
        host.pause();
        // After pause the content view has no children at all, so the container has been removed
        // and was its only child.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void bootFillsTheStoresFromTheServer() throws InterruptedException {
        // The one message posted before boot is what makes both the unread count and the user's
        // alert equal to 1.
        ChatServer.postMessage("member-boot", "chat-1", "Your order shipped", true);
        Object[] answer = boot(ChatServer.PLUGIN_KEY, "member-boot").get();
        assertEquals(BootStatus.SUCCESS, answer[0]);
        assertEquals("member-boot", ((User) answer[1]).getMemberId());
        assertEquals(1, ((User) answer[1]).getUnread());
        assertEquals(ChatServer.CHANNEL_ID, ChannelStore.get().getChannelState().get().getId());
        assertEquals(1, UserStore.get().getUser().get().getAlert());
        assertEquals(2, ManagerStore.get().getOperators().get().size());
    }

    @Test
    public void bootWithoutWhatItNeedsAnswersItsFailure() throws InterruptedException {
        // Each failure comes from one input: no plugin key, a key the server refuses, and then no
        // server URL.
        assertEquals(BootStatus.NOT_INITIALIZED, boot(null, "member-x").get()[0]);
        assertEquals(BootStatus.ACCESS_DENIED, boot("wrong-key", "member-x").get()[0]);
        Api.setServerUrl(null);
        assertEquals(BootStatus.NETWORK_ERROR, boot(ChatServer.PLUGIN_KEY, "member-x").get()[0]);
        assertNull(boot(ChatServer.PLUGIN_KEY, "member-x").get()[1]);
    }

    @Test
    public void pageAndPushTokenAreKeptAndSent() throws InterruptedException {
        // The token set before boot is expected at the server for the member once boot is done,
        // and the token set after boot then replaces it there.
        ChannelIO.setPage("https://tdeal.example/deal/7");
        ChannelIO.initPushToken("token-before-boot");
        boot(ChatServer.PLUGIN_KEY, "member-token");
        await(() -> "token-before-boot".equals(ChatServer.pushTokenOf("member-token")));
        ChannelIO.initPushToken("token-after-boot");
        await(() -> "token-after-boot".equals(ChatServer.pushTokenOf("member-token")));

        ChannelIO.showMessenger(app);
        // showMessenger is expected to start LoungeActivity with the page set at the start as its
        // "page" extra.
        Intent lounge = shadowOf(app).getNextStartedActivity();
        assertEquals("io.channel.plugin.android.feature.lounge.LoungeActivity", lounge.getComponent().getClassName());
        assertEquals("https://tdeal.example/deal/7", lounge.getStringExtra("page"));
    }

    /** Hands a push to the app's messaging service, as the device does. */
    private void deliver(Map<String, String> data) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        data.forEach(intent::putExtra);
        // onStartCommand is called directly with start id 1, and the main looper is then idled so
        // work posted there runs before the checks.
        Robolectric.setupService(PushNotificationService.class).onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginPushIsToldFromTheAppsAndShownAsNotificationOrPopup() throws InterruptedException {
        boot(ChatServer.PLUGIN_KEY, "member-push");
        Map<String, String> push = ChatServer.postMessage("member-push", "chat-9", "Is this still available?", true);
        // The server's push is recognised as the plugin's, while a map holding only a title is
        // not.
        assertTrue(ChannelIO.isChannelPushNotification(push));
        assertFalse(ChannelIO.isChannelPushNotification(Map.of("title", "Sale today")));

        // Clearing the popup means a non-null popup afterwards can only have come from this
        // delivery.
        PopupStore.get().getPopupMessage().set(null);
        // With no host activity resumed, the push becomes one notification whose intent opens
        // chat-9 with handleOpenChat set.
        deliver(push);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("chat-9", open.getStringExtra("chatId"));
        assertTrue(open.getBooleanExtra("handleOpenChat", false));

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // With a resumed host activity, the same push fills the popup store instead, and the
        // notification count stays at 1.
        deliver(push);
        assertNotNull(PopupStore.get().getPopupMessage().get());
        assertEquals("Is this still available?", PopupStore.get().getPopupMessage().get().getItem().getText());
        assertEquals(1, shadowOf(notifications).size());
        host.pause();
    }
}
