/*
 * Robolectric tests that drive MainActivity through its handler and the main looper, and check how
 * it deals with outside services: the push token, the update dialog, the chat plugin's boot, the
 * splash image download and the agreement API. Each test builds the activity with start(), posts
 * messages with send() and polls with waitFor(), because results arrive from background threads.
 * serve() answers requests from a loopback HttpServer. tearDown() undoes the static state the
 * tests change and destroys the activity, so every test starts from a fresh one.
 */
package com.weldano.tdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.play.core.appupdate.a;
import com.google.android.play.core.appupdate.g;
import com.google.android.play.core.appupdate.m;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    /**
     * Kept so that tests can drive lifecycle steps such as pause and resume, and so that tearDown
     * can destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set only by serve(); tearDown stops it when a test has opened one.
     */
    private HttpServer server;

    /**
     * setup() runs create, start and resume, and the idle() afterwards runs whatever startup
     * posted to the main looper, so assertions see the activity after its first pass of posted
     * work.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the main looper until done holds, trying at most tries times 20 ms apart. */
    private static void waitFor(int tries, java.util.function.BooleanSupplier done) throws InterruptedException {
        // done is checked before each sleep, so the loop returns at once if it already holds. When
        // the tries run out it returns without failing, which is why every caller asserts the
        // condition again afterwards. 50 tries is about 1 s and 250 about 5 s, plus the time the
        // idles take.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Work finished on background threads posts its result to the main looper, and in
            // Robolectric that result runs only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The message goes through the activity's own handler field with the given what and obj, and
     * the idle means handleMessage has run by the time send returns.
     */
    private static void send(MainActivity activity, int what, Object obj) {
        activity.handler.obtainMessage(what, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a local HTTP server that answers every request with this body and hands the request body to the latch's holder
    private String serve(byte[] answer, String[] received, CountDownLatch latch) throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 0 takes the default; the
        // real port is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // received[0] is set to the path, a space and the body, for example
            // "/v3/authentications {...}", the form signInTokensArePostedToTheAgreementApi
            // compares against. It is written on the server's thread, and the countDown that
            // follows makes the write visible to a test thread returning from await.
            received[0] = exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is fixed to the answer's byte count, so the client reads exactly
            // those bytes.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            // The latch opens only after the response is written, so a passing await means the
            // whole request has been handled.
            latch.countDown();
        });
        server.start();
        // The base URL has no trailing slash, so callers append paths that begin with "/".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Static fields outlive a single test in the same process. These resets stop a value that one
     * test sets, such as a store type, the b.debug flag or the a handed to g.offer, from leaking
     * into the next test.
     */
    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 closes the server straight away, so the next test can open its own.
            server.stop(0);
        }
        g.offer(null);
        TdealConfig.storeType = "";
        com.google.android.gms.common.internal.service.b.debug = false;
        // The isDestroyed guard keeps tearDown from running destroy a second time on an activity
        // that is already gone.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The activity stores the push token in TdealConfig.pushToken asynchronously after start, so
     * the test fetches the same token itself and polls for up to about 1 s until the two match.
     */
    @Test
    public void tokenAtStartLandsInConfig() throws Exception {
        start();
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance(null).blockingGetToken();
        waitFor(50, () -> token.equals(TdealConfig.pushToken));
        assertEquals(token, TdealConfig.pushToken);
    }

    /**
     * The assertions trace the update path. After the message, the banner is visible, the dialog
     * is showing and one flow has started. The positive button starts a second flow. A pause and
     * resume cycle then has to leave m.completed() true.
     */
    @Test
    public void bootWithAStoreUpdateShowsTheDialogAndCompletesOnResume() {
        g.offer(new a(10, 2, 11));
        MainActivity activity = start();
        send(activity, 7100, new JSONObject());
        assertTrue(activity.updateAvailable);
        assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, g.flowsStarted);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, g.flowsStarted);
        // The resume is the step the test ties completion to; without the pause, resume() would
        // not pass through onResume again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.completed());
    }

    /**
     * Both messages run against the same a(10, 2, 11) handed to g.offer before start. With
     * retryCount 10, no update is flagged and no flow starts. With 9, the dialog shows and exactly
     * one flow starts. So only the lower value counts as an update here.
     */
    @Test
    public void bootWithARetryValueAsksOnlyForANewerStoreVersion() throws Exception {
        g.offer(new a(10, 2, 11));
        MainActivity activity = start();
        send(activity, 7100, new JSONObject().put("retryCount", 10));
        assertFalse(activity.updateAvailable);
        assertEquals(0, g.flowsStarted);
        send(activity, 7100, new JSONObject().put("retryCount", 9));
        assertTrue(activity.updateAvailable);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, g.flowsStarted);
    }

    /**
     * Only an ACTION_DOWN back event is dispatched. It is enough both to dismiss the dialog and to
     * leave the activity finishing.
     */
    @Test
    public void backOnTheUpdateDialogQuits() {
        g.offer(new a(10, 2, 11));
        MainActivity activity = start();
        send(activity, 7100, new JSONObject());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * With nothing handed to g.offer in this test, the same message flags no update and starts no
     * flow.
     */
    @Test
    public void bootWithoutUpdateShowsNothing() {
        MainActivity activity = start();
        send(activity, 7100, new JSONObject());
        assertFalse(activity.updateAvailable);
        assertEquals(0, g.flowsStarted);
    }

    @Test
    public void bootBootsTheChatPlugin() throws Exception {
        // ChatServer is started before the activity, so the plugin's boot triggered by the message
        // has a server to reach.
        standin.ChatServer.start();
        MainActivity activity = start();
        send(activity, 7100, new JSONObject().put("pluginKey", standin.ChatServer.PLUGIN_KEY).put("memberId", "member-app"));
        // Up to 250 tries, about 5 s, while the plugin boots on its own threads and fills
        // ChannelStore's channel state.
        waitFor(250, () -> com.dordavel.channel.plugin.android.store.ChannelStore.get().getChannelState().get() != null);
        assertEquals(standin.ChatServer.CHANNEL_ID,
                com.dordavel.channel.plugin.android.store.ChannelStore.get().getChannelState().get().getId());
        // the FCM token that the start fetched is the chat plugin's push token
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance(null).blockingGetToken();
        // The token registration reaches ChatServer after the boot, so it is polled separately
        // under the member id sent in the message.
        waitFor(250, () -> token.equals(standin.ChatServer.pushTokenOf("member-app")));
        assertEquals(token, standin.ChatServer.pushTokenOf("member-app"));
    }

    /**
     * storeType is set after start but before the message. versionCode + 1 is above the app's own
     * code, so a dialog appears. Its positive button opens the store page by URI, and flowsStarted
     * stays 0, so this path never starts a g flow.
     */
    @Test
    public void oneStoreInstallOpensTheStorePage() throws Exception {
        MainActivity activity = start();
        TdealConfig.storeType = "onestore";
        send(activity, 7100, new JSONObject().put("versionCode", TdealConfig.versionCode + 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("onestore://common/product/0000752327"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, g.flowsStarted);
    }

    @Test
    public void bootDownloadsTheNextSplashImage() throws Exception {
        // Seven bytes served as the image. The test checks only that the saved file has their
        // length.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        CountDownLatch latch = new CountDownLatch(1);
        String base = serve(png, new String[1], latch);
        MainActivity activity = start();
        send(activity, 7100, new JSONObject().put("splashUrl", base + "/splash.png").put("splashId", 42));
        // Waits up to 5 s for the request to reach the server, then polls below for the file and
        // the stored id.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The file is named after the splashId sent in the message, here 42.png.
        File file = new File(activity.getFilesDir(), "42.png");
        // the download's result (its id kept) comes after the file, so wait for both before the next download
        waitFor(50, () -> file.length() >= png.length && activity.getSharedPreferences("", 0).getLong("", 0L) == 42L);
        assertEquals(png.length, file.length());
        // 42 is the splashId from the message, read back from the preferences that the download's
        // result writes.
        assertEquals(42L, activity.getSharedPreferences("", 0).getLong("", 0L));
        // a download that fails leaves no image and no id for the next start's splash
        server.stop(0);
        // With the server stopped, the connection fails. get() blocks the test thread for up to 5
        // s until the background part ends, and the idle below runs the result step on the main
        // looper.
        new com.weldano.tdeal.common.ImageDownloadTask(activity, 42, 43, base + "/splash.png").execute().get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getFilesDir(), "43.png").exists());
        // The stored id, 42 after the first download, is back at 0 after the failed one, and no
        // 43.png exists.
        assertEquals(0L, activity.getSharedPreferences("", 0).getLong("", 0L));
    }

    /**
     * The call uses a Retrofit client built directly against the local server, with synchronous
     * execute(). The assertions show the tokens nested under "tid" as access_token and
     * refresh_token, posted to /v3/authentications, and the JSON answer's name field readable
     * through toJsonString().
     */
    @Test
    public void signInTokensArePostedToTheAgreementApi() throws Exception {
        MainActivity activity = start();
        String[] received = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        String base = serve("{\"code\":\"200\",\"name\":\"kim\"}".getBytes(StandardCharsets.UTF_8), received, latch);
        AgreementClient client = new AgreementClient(new TrafficStatsInterceptor(), new TrafficStatsInterceptor(), base);
        AgreementClient.SendToken body = new AgreementClient.SendToken(new AgreementClient.SendTid("at", "rt"));
        retrofit2.Response<AgreementClient.Agreement> response = client.getAgreementApi().getAgreement(body).execute();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // received[0] is compared only after the latch has opened, which makes the server thread's
        // write visible here.
        assertEquals("/v3/authentications {\"tid\":{\"access_token\":\"at\",\"refresh_token\":\"rt\"}}", received[0]);
        assertEquals("kim", new JSONObject(response.body().toJsonString()).getString("name"));
    }

    @Test
    public void signInHandOffSendsTheSdkFailureToThePage() throws Exception {
        // TidServer is started before the activity, so the sign-in step that message 7000 starts
        // has a server to talk to.
        standin.TidServer.start();
        MainActivity activity = start();
        com.google.android.gms.common.internal.service.b.debug = true; // the page's messages show in the app's log
        // The "code" value is carried in the message's JSON object. The page's reply is observed
        // only through the log, which is why b.debug is set first.
        send(activity, 7000, new JSONObject().put("code", "agree-1"));
        // the app's client id is a hidden string, so the server refuses the authorize request and the page gets its error
        java.util.function.BooleanSupplier sent = () -> org.robolectric.shadows.ShadowLog.getLogsForTag("Tdeal").stream()
                .anyMatch(item -> item.msg.equals("invalid_request"));
        // ShadowLog keeps every log call, so the check scans all entries under the "Tdeal" tag for
        // the message text "invalid_request", polling for about 5 s.
        waitFor(250, sent);
        assertTrue(sent.getAsBoolean());
    }
}
