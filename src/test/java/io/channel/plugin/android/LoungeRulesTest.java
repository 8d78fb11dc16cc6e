/*
 * Robolectric tests of single lounge parts with no activity around them. They cover which chats
 * the home presenter lists as unread, which profiles and title the chat header binder picks from
 * the stores, the operation time label's text, and the row layout of the integration grid. The
 * tests write straight into the singleton stores (ChannelStore, ManagerStore, SettingsStore) and
 * do not reset them, so a later test in the same process sees those values.
 */
package io.channel.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.model.bundle.HomeBundle;
import com.google.gson.Gson;
import com.dordavel.channel.plugin.android.model.entity.LinkContact;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import io.channel.plugin.android.base.presenter.BasePresenter;
import io.channel.plugin.android.enumerate.ExpectedResponseDelay;
import io.channel.plugin.android.feature.chat.binder.ChatHeaderBinder;
import io.channel.plugin.android.feature.chat.view.ChatTitleView;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenContract;
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenPresenter;
import io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger.LoungeIntegrationView;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.Manager;
import io.channel.plugin.android.model.api.Session;
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem;
import io.channel.plugin.android.view.loadingbox.model.LoadState;

/** The rules the lounge's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoungeRulesTest {
    /**
     * Robolectric's application, used both as the context for the views under test and to
     * initialise ChannelIO.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what the home presenter shows. */
    private static final class HomeView implements HomeScreenContract.View {
        /**
         * Holds the last list passed to onChatsChange and stays null until the presenter calls it.
         * The other callbacks are ignored because these tests check only the unread list.
         */
        List<ChatMessageContentItem> unread;

        @Override public String getPage() { return ""; }
        @Override public void onHomeStateChange(LoadState<kotlin.Unit> state) {}
        @Override public void onLoungeMediaStateChange(LoadState<? extends List<? extends com.dordavel.channel.plugin.android.model.entity.LoungeMedia>> state) {}
        @Override public void onChatsChange(ChatMessageContentItem main, List<ChatMessageContentItem> unreadItems) { unread = unreadItems; }
        @Override public void onConnectFetch(String url) {}
        @Override public void onContactsChange(List<? extends com.dordavel.channel.plugin.android.model.entity.Contact> contacts) {}
        @Override public void onReadingChange(boolean isReading) {}
        @Override public void scrollToTop() {}
    }

    /**
     * Eight chats go in. c0 to c5 are one second apart, with c0 the newest, and each has a
     * Session. "old" is 31 days back, with a Session. "read" is the newest of all but has no
     * Session. The result is c3, c2, c1, c0: "read" is left out, c4, c5 and "old" fall outside the
     * four, and the list runs oldest first with the newest last.
     */
    @Test
    public void unreadStackKeepsTheLastFourBadgedRecentChats() {
        HomeView view = new HomeView();
        HomeScreenPresenter presenter = new HomeScreenPresenter(view, false);
        long now = System.currentTimeMillis();
        List<UserChat> chats = new ArrayList<>();
        List<Session> sessions = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            chats.add(new UserChat("c" + i, null, null, now - i * 1000L));
            sessions.add(new Session("c" + i, 0, 1));
        }
        chats.add(new UserChat("old", null, null, now - 31L * 24 * 60 * 60 * 1000));
        sessions.add(new Session("old", 0, 1));
        chats.add(new UserChat("read", null, null, now));
        // applyLoungeBundle is called statically with the presenter as its first argument. The
        // four empty lists leave nothing else in the bundle.
        HomeScreenPresenter.applyLoungeBundle(presenter, new HomeBundle(chats, sessions, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList()));
        List<String> ids = new ArrayList<>();
        for (ChatMessageContentItem item : view.unread) ids.add(item.getChatId());
        assertEquals(Arrays.asList("c3", "c2", "c1", "c0"), ids);
    }

    @Test
    public void headerShowsTheAssigneeOrOperatorsOrTheChannel() {
        // The channel is in operation and marked delayed, the case where the header answers as the
        // channel.
        Channel channel = new Gson().fromJson("{\"id\":\"ch\",\"name\":\"Shop\",\"inOperation\":true,\"expectedResponseDelay\":\"delayed\"}", Channel.class);
        Manager mina = new Gson().fromJson("{\"id\":\"m1\",\"name\":\"Mina\"}", Manager.class);
        Manager joon = new Gson().fromJson("{\"id\":\"m2\",\"name\":\"Joon\"}", Manager.class);
        ChannelStore.get().getChannelState().set(channel);
        ManagerStore.get().getManagers().set(Map.of("m1", mina, "m2", joon));
        ManagerStore.get().getOperators().set(Arrays.asList(mina, joon));
        List<Object[]> shown = new ArrayList<>();
        // An empty BasePresenter subclass serves only as the owner that bind() takes.
        BasePresenter owner = new BasePresenter() {};

        // Every bind and every later setUserChat adds one entry to shown, so indexes 0 to 3 follow
        // the order of the calls below. This first chat is assigned to m2.
        new ChatHeaderBinder(new UserChat("c", "m2", null, 0), (profiles, title) -> shown.add(new Object[] {profiles, title})).bind(owner);
        // This chat has no assignee, so the header falls back to the channel, as the check on
        // shown.get(1) shows.
        new ChatHeaderBinder(new UserChat("c", null, null, 0), (profiles, title) -> shown.add(new Object[] {profiles, title})).bind(owner);
        // With no chat at all, the binder reports an empty profile list and a null title, as
        // shown.get(2) records.
        ChatHeaderBinder newChat = new ChatHeaderBinder(null, (profiles, title) -> shown.add(new Object[] {profiles, title}));
        newChat.bind(owner);

        assertEquals(Collections.singletonList(joon), shown.get(0)[0]);
        assertEquals("Joon", shown.get(0)[1]);
        // A delayed channel answers as itself, not by its operators.
        assertEquals(Collections.singletonList(channel), shown.get(1)[0]);
        assertEquals(Collections.emptyList(), shown.get(2)[0]);
        assertNull(shown.get(2)[1]);
        // Once the new chat has an assignee, the header shows them.
        newChat.setUserChat(new UserChat("c", "m1", null, 0));
        // setUserChat binds again on its own, adding a fourth entry whose title is m1's name.
        assertEquals("Mina", shown.get(3)[1]);
    }

    @Test
    public void operationTimeLabelTellsTheReplyDelayTheNextOpeningOrTheAbsence() {
        // The language is set to English and the system setting to 24-hour time, so the expected
        // strings are English and the time reads "09:30" rather than in a 12-hour form.
        ChannelIO.initialize(app);
        SettingsStore.get().getLanguage().set(Language.ENGLISH);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        ChatTitleView header = new ChatTitleView(app);
        TextView label = header.getBinding().chTextChatTitleOperationTime;

        // Each setOperationTime call replaces the label's text, so one TextView is checked after
        // every case.
        header.setOperationTime(new ChatTitleView.OperationTime.ExpectedResponse(ExpectedResponseDelay.fromValue("delayed")));
        assertEquals("Replies may take a while", label.getText().toString());
        // Monday 7 January 2030, 09:30: not today, so the weekday leads.
        header.setOperationTime(new ChatTitleView.OperationTime.NextOperation(new GregorianCalendar(2030, Calendar.JANUARY, 7, 9, 30).getTimeInMillis()));
        // The expected text is the short weekday, a space and the 24-hour time.
        assertEquals("Mon 09:30", label.getText().toString());
        header.setOperationTime(ChatTitleView.OperationTime.OutOfOffice.INSTANCE);
        assertEquals("Out of office", label.getText().toString());
        header.setOperationTime(ChatTitleView.OperationTime.AwayActive.INSTANCE);
        assertEquals("Away", label.getText().toString());
    }

    @Test
    public void integrationRowsStackInRowOrder() {
        // Five contacts go into the grid. The checks show the fifth laid out in a lower row than
        // the first.
        LoungeIntegrationView grid = new LoungeIntegrationView(app);
        List<com.dordavel.channel.plugin.android.model.entity.Contact> contacts = new ArrayList<>();
        for (int i = 0; i < 5; i++) contacts.add(new LinkContact("Link " + i, "https://example.com/" + i));
        grid.setAppMessengers(contacts);
        // The first row is the taller one.
        grid.getChildAt(0).setMinimumHeight(200);
        // The width is fixed at exactly 300 and the height is left unspecified, so the grid
        // measures the height its rows need.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        int lastTop = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Tops must never go up from one child to the next, so the children are laid out in
            // row order.
            assertTrue(child.getTop() >= lastTop);
            lastTop = child.getTop();
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // The last child sits below the first and is shorter, so each row takes its own height
        // instead of a shared one.
        assertTrue(last.getTop() > grid.getChildAt(0).getTop() && last.getHeight() < grid.getChildAt(0).getHeight());
        // The last child's bottom meets the measured height less the bottom padding, so the grid
        // measures exactly the rows it lays out.
        assertEquals(grid.getMeasuredHeight() - grid.getPaddingBottom(), last.getBottom());
    }
}
