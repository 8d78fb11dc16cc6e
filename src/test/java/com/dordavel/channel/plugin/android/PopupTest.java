/*
 * Robolectric tests for the chat plugin's popup layer. Each test boots the plugin against the
 * local ChatServer as member "member-popup", opens a plain Activity and takes the
 * PopupContainerView the plugin placed in it. Popups are raised either by setting PopupStore's
 * popup message or by calling showPopup directly. The tests then check which popup child is
 * visible, which activity was started and what the server recorded: marketing events and unread
 * counts. The server and boot must be ready before the activity is built, which is why setUp runs
 * them in that order.
 */
package com.dordavel.channel.plugin.android;

import static com.dordavel.channel.plugin.android.ChannelIOTest.await;
import static com.dordavel.channel.plugin.android.ChannelIOTest.boot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.model.rest.Marketing;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.store.UserStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import io.channel.plugin.android.enumerate.BubblePosition;
import io.channel.plugin.android.model.enumerate.AlertLevel;
import io.channel.plugin.android.model.etc.PopupMessage;
import io.channel.plugin.android.open.option.BubbleOption;
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem;
import io.channel.plugin.android.presentation.feature.popup.view.BubblePopupView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;
import io.channel.plugin.android.presentation.feature.popup.view.PopupContainerView;
import standin.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /**
     * Activity that hosts the popups; tearDown pauses it and one test pauses and resumes it.
     */
    private ActivityController<Activity> host;
    /**
     * Popup container taken from the host's content view; every lookup and showPopup call in the
     * tests goes through it.
     */
    private PopupContainerView container;

    /**
     * Server first, then boot, then the activity, so the plugin is booted by the time the
     * activity's content is searched for the container.
     */
    @Before
    public void setUp() throws InterruptedException {
        ChatServer.start();
        boot(ChatServer.PLUGIN_KEY, "member-popup");
        host = Robolectric.buildActivity(Activity.class).setup();
        ViewGroup content = host.get().findViewById(android.R.id.content);
        // The container is taken to be the last child of the content view; if anything else were
        // added after it, this cast would throw ClassCastException.
        container = (PopupContainerView) content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void tearDown() {
        host.pause();
    }

    /**
     * Returns the first child of the container that is an instance of type; fails the test with
     * the type's name when there is none.
     */
    private View child(Class<?> type) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (type.isInstance(container.getChildAt(i))) return container.getChildAt(i);
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Content item with a fixed sender, text and marketing campaign "c-1"; only the chat id, alert
     * level and web page preview vary between tests.
     */
    private static MessageContentItem item(String chatId, AlertLevel level, WebPage webPage) {
        return new MessageContentItem(chatId, "Mina", "A new reply", level, new Marketing("campaign", "c-1"), null, null, webPage);
    }

    @Test
    public void storedPopupShowsAsBubbleAndItsClickOpensTheChat() {
        PopupStore.get().getPopupMessage().set(new PopupMessage(item("chat-1", AlertLevel.Alert, null), true));
        View bubble = child(BubblePopupView.class);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Clicking the bubble's root view must start the chat activity, carrying chat-1 as its
        // "chatId" extra.
        bubble.findViewById(R.id.ch_root_bubble_popup).performClick();
        Intent chat = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("chat-1", chat.getStringExtra("chatId"));
    }

    @Test
    public void onePopupAtATimeAndTheBubbleSitsWhereItsOptionSays() {
        MessageContentItem bubbleItem = item("chat-2", AlertLevel.Alert, null);
        // BubbleOption BOTTOM with 40 puts the bubble at Gravity.BOTTOM and gives its inner
        // container a bottom margin of 40.
        container.showPopup(new PopupMessage(bubbleItem, false),
                new PopupContainerView.Type.Bubble(new BubbleOption(BubblePosition.BOTTOM, 40)));
        View bubble = child(BubblePopupView.class);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity);
        View bubbleContainer = bubble.findViewById(R.id.ch_layout_bubble_popup_container);
        assertEquals(40, ((FrameLayout.LayoutParams) bubbleContainer.getLayoutParams()).bottomMargin);

        // Showing a full-screen popup must hide the bubble, so at most one popup is visible at a
        // time.
        container.showPopup(new PopupMessage(item("chat-3", AlertLevel.Alert, new WebPage("https://x.test", null, "https://x.test/p.png")), false),
                PopupContainerView.Type.Full.INSTANCE);
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(View.VISIBLE, child(FullScreenPopupView.class).getVisibility());
    }

    @Test
    public void popupShownAgainWhenTheHostComesBackNeitherRingsNorReportsAViewAgain() throws InterruptedException {
        WebPage preview = new WebPage("https://deal.test/7", null, "https://deal.test/7.png");
        MessageContentItem item = new MessageContentItem("chat-7", "Mina", "Flash sale", AlertLevel.Alert, new Marketing("campaign", "c-7"), null, null, preview);
        PopupStore.get().getPopupMessage().set(new PopupMessage(item, true));
        Vibrator vibrator = host.get().getSystemService(Vibrator.class);
        // The first showing of this Alert message makes the device vibrate.
        assertTrue(shadowOf(vibrator).isVibrating());
        // The first showing also reports one view of campaign c-7 to the server; await blocks
        // until the server has it.
        await(() -> ChatServer.marketingEvents.contains("campaign/c-7/view null"));
        // Advances the main looper four seconds so that timed work queued by the first showing
        // runs before the host is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        host.pause().resume();
        // Gives background threads time to send any second view event before the count below is
        // checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        // Still exactly one view event after the popup reappears on resume.
        assertEquals(1, Collections.frequency(ChatServer.marketingEvents, "campaign/c-7/view null"));
    }

    @Test
    public void linkClickSendsTheMarketingClickAndClosesThePopup() throws InterruptedException {
        PopupStore.get().getPopupMessage().set(new PopupMessage(item("chat-4", AlertLevel.Alert, new WebPage("https://deal.test/1", null, null)), false));
        View bubble = child(BubblePopupView.class);
        ViewGroup bubbleView = bubble.findViewById(R.id.ch_view_bubble_popup);
        // Child index 2 of the bubble view is the one clicked as the link; this ties the test to
        // the bubble layout's child order.
        bubbleView.getChildAt(2).performClick();
        assertNull(PopupStore.get().getPopupMessage().get());
        assertEquals(View.GONE, bubble.getVisibility());
        // The click is reported with campaign c-1 from item() and the page URL.
        await(() -> ChatServer.marketingEvents.contains("campaign/c-1/click https://deal.test/1"));
    }

    @Test
    public void closeClearsTheStoreAndMarksReadUnlessTheMessageAlerts() throws InterruptedException {
        ChatServer.postMessage("member-popup", "chat-5", "Silent news", false);
        ChatServer.postMessage("member-popup", "chat-6", "Urgent news", true);
        // The posted messages must already have put a bubble in the container, or child would
        // throw; the same close button serves both popups below.
        View bubble = child(BubblePopupView.class);
        View close = bubble.findViewById(R.id.ch_button_pop_up_close);

        PopupStore.get().getPopupMessage().set(new PopupMessage(item("chat-6", AlertLevel.Alert, null), false));
        // Closing the Alert popup for chat-6 clears the store but leaves that chat unread.
        close.performClick();
        assertNull(PopupStore.get().getPopupMessage().get());
        PopupStore.get().getPopupMessage().set(new PopupMessage(item("chat-5", AlertLevel.Silent, null), false));
        close.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        // Closing the Silent popup for chat-5 marks it read on the server, so the user's total
        // unread falls to 1, the count left on chat-6.
        await(() -> ChatServer.unreadOf("member-popup", "chat-5") == 0);
        await(() -> UserStore.get().getUser().get().getUnread() == 1);
        assertEquals(1, ChatServer.unreadOf("member-popup", "chat-6"));
    }
}
