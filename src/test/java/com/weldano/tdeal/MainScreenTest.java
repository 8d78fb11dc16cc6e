/*
 * Drives MainActivity under Robolectric by building it with a launch intent, then feeding it
 * intents, back keys, lifecycle steps, handler messages and web view callbacks, and checking its
 * fields, its views, the shadow web view's loads and reloads, and the activities and permissions
 * it asks for. Each test starts the screen through start(), which keeps the controller in a field
 * so tearDown can take the activity down afterwards. The main looper is paused under Robolectric,
 * so the helpers and tests idle it after each step that posts work; without that, handler messages
 * and posted UI changes would not have run when the asserts look.
 */
package com.weldano.tdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by start(); it stays null in a test that never starts the activity, which tearDown
     * checks before finishing the lifecycle.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Applies the back opt-in before the activity is built so that it is in place from creation
     * on, then runs the setup lifecycle and gives the window focus.
     */
    private MainActivity start(Intent intent) {
        // the manifest's back opt-in, which Robolectric's package parser doesn't read (as AppStart applies it)
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        // the window has the focus, as a started activity's has on a device, so that keys reach it
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true);
        // Runs what the start-up queued on the main thread, so the asserts see its effect.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * An explicit intent with no URL data, for tests that don't care which page loads first.
     */
    private MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Sends code what with payload obj through the activity's own handler, then idles the looper
     * so the handler has run it before this returns; handlerCodes hits one branch per code this
     * way.
     */
    private static void send(MainActivity activity, int what, Object obj) {
        activity.handler.obtainMessage(what, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the back key as the device delivers it: through the window's input stages, which hand it to the back callbacks
    private static void pressBack(Activity activity) {
        // A down then an up event, so each call is one whole key press.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the last entry of the activity's latest permission request, so a request for several
     * permissions yields the one listed last.
     */
    private static String lastPermission(Activity activity) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        return permissions[permissions.length - 1];
    }

    @After
    public void tearDown() {
        // Skips a test that never started the activity and one that already destroyed it, as the
        // watchdog test does, so the lifecycle is not driven past destroy.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startShowsSplashAndLoadsTheWebView() {
        // A VIEW intent with a URL as its data; this URL must be the first one the web view loads.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/deal/1")));
        assertTrue(RuntimeEnvironment.getApplication() instanceof TdealApplication);
        assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.overlayLayout.getVisibility());
        assertNotNull(activity.splashImage.getDrawable());
        assertNotNull(activity.logoImage.getDrawable());
        FrameLayout container = activity.findViewById(R.id.fl_web_container);
        // The activity's web view must be the container's first child.
        assertEquals(activity.webView, container.getChildAt(0));
        assertEquals("https://shop.example/deal/1", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(HostEnvironment.PRODUCT, activity.webView.getCurrentHost());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertTrue(TdealConfig.userAgent.endsWith(" Tdeal APP"));
        assertEquals(android.os.Build.VERSION.RELEASE, TdealConfig.osVersion);
        // The timer is still set because no page-loaded message has come yet; handlerCodes shows
        // it cleared once code 1002 arrives.
        assertNotNull(activity.timer);
        assertEquals(lastPermission(activity), "android.permission.POST_NOTIFICATIONS");
    }

    @Test
    public void newIntentLoadsItsUrlUntilThePageHasLoaded() {
        MainActivity activity = start();
        // controller.newIntent delivers a second intent to the running activity, and its data URL
        // is loaded.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/event")));
        assertEquals("https://shop.example/event", shadowOf(activity.webView).getLastLoadedUrl());
        // Here the URL comes as an extra instead of data: handleIntentUrl reports it handled and
        // keeps it in pendingUrl with extrasPending set.
        Intent extras = new Intent().putExtra("", "https://shop.example/push");
        assertTrue(activity.handleIntentUrl(extras));
        assertEquals("https://shop.example/push", activity.pendingUrl);
        assertTrue(activity.extrasPending);
        // An intent with neither data nor that extra is not handled.
        assertFalse(activity.handleIntentUrl(new Intent()));
    }

    @Test
    public void backNeedsTwoPressesToQuit() {
        // the root path and fragment that stop going back are hidden strings, and "" is in every URL: back always asks twice
        MainActivity activity = start();
        shadowOf(activity.webView).pushEntryToHistory("https://shop.example/deal/1");
        pressBack(activity);
        // The first press only shows a toast and keeps the activity; the second, straight after,
        // finishes it.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity activity = start();
        shadowOf(activity.webView).pushEntryToHistory("https://shop.example");
        // Backdating the last press by 2500 ms puts it outside the two-second window, so this
        // press counts as a first press again and only warns.
        activity.lastBackPressTime = System.currentTimeMillis() - 2500;
        pressBack(activity);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeAfterThirtyMinutesReloads() {
        MainActivity activity = start();
        controller.pause();
        // 31 minutes before now, one past the thirty-minute limit, so the resume reloads once; the
        // next pause records a fresh time, so the later resume leaves the count at 1.
        activity.pauseTime = System.currentTimeMillis() - 31 * 60 * 1000L;
        controller.resume();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        controller.pause().resume();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void bridgeHomeLoadsTheHomePage() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/deal/1")));
        // The bridge is fetched by the name the page reaches it under and called directly, as page
        // script would.
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("tdealInterface");
        bridge.home();
        // A message with an unknown method must change nothing that home did.
        bridge.postMessage("{\"method\":\"unknown\"}");
        // Runs whatever the bridge calls posted to the main thread before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void notificationSettingsAreReportedOnReturn() {
        MainActivity activity = start();
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("tdealInterface");
        bridge.openNotificationSettings();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The flag marks that settings were opened; the next resume reports this and clears it.
        assertTrue(activity.notificationSettingsOpened);
        controller.pause().resume();
        assertFalse(activity.notificationSettingsOpened);
    }

    @Test
    public void handlerCodes() {
        MainActivity activity = start();
        // Code 1002 with a JSON payload ends the splash: banner hidden, both loaded flags set and
        // the start-up timer gone.
        send(activity, 1002, new org.json.JSONObject());
        assertEquals(View.INVISIBLE, activity.bannerLayout.getVisibility());
        assertTrue(activity.pageLoaded && activity.webViewLoaded);
        assertNull(activity.timer);

        // Code 10 opens notification settings, setting the same flag as the bridge call.
        send(activity, 10, null);
        assertTrue(activity.notificationSettingsOpened);

        // Code 3000 starts a phone-contact pick for a result.
        send(activity, 3000, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // Code 6000 asks for the camera permission.
        send(activity, 6000, null);
        assertEquals("android.permission.CAMERA", lastPermission(activity));

        // Code 4100 replaces the web view with a new instance and loads the URL it is given, so
        // the old reference must differ.
        TdealWebView before = activity.webView;
        send(activity, 4100, "https://shop.example/crash");
        assertNotSame(before, activity.webView);
        assertEquals("https://shop.example/crash", shadowOf(activity.webView).getLastLoadedUrl());

        send(activity, 8000, null);
        // The count is 1 after code 8000 because the web view made by 4100 has no earlier reloads.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        send(activity, 7200, new org.json.JSONObject());
        // Code 7200 finishes the activity, so it comes last.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputGetsThePickedImage() {
        MainActivity activity = start();
        // A one-element array holds what the callback gets, since the lambda can only assign into
        // an effectively final variable.
        Uri[][] received = new Uri[1][];
        // the page's <input type=file accept="image/*" multiple> asks the web view for files
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView,
                (ValueCallback<Uri[]>) value -> received[0] = value, new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an image-picker intent that allows up to 100 images.
        assertEquals(100, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getIntExtra("android.provider.extra.PICK_IMAGES_MAX", 0));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent result = new Intent();
        // The pick comes back as clip data and must reach the page's callback as the first Uri.
        result.setClipData(ClipData.newRawUri("", picked));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        assertEquals(picked, received[0][0]);
    }

    @Test
    public void pageCallbacks() {
        MainActivity activity = start();
        android.webkit.WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onPageStarted(activity.webView, "https://shop.example/a", null);
        assertTrue(activity.webView.getIsPageStarted());
        // A non-web scheme is taken over and opened in an app, while an https URL is left to the
        // web view.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "onestore://common/product/1"));
        assertEquals(Uri.parse("onestore://common/product/1"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://shop.example/b"));
        // a window the page opens hands its link to an app; with no app for the scheme the screen stays
        android.webkit.WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true,
                new android.os.Handler(Looper.getMainLooper()).obtainMessage(0, transport));
        // Makes starting an activity with no app for it fail as on a device; the noapp link is
        // still reported handled and the screen keeps running.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(transport.getWebView()).getWebViewClient().shouldOverrideUrlLoading(transport.getWebView(), "noapp://open"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkBackReloadsAfterTheFirstCallback() {
        MainActivity activity = start();
        // the app looks the connectivity service up by a hidden name, so the callback is built here as MainActivity builds it
        com.weldano.tdeal.common.NetworkChangeCallback callback = new com.weldano.tdeal.common.NetworkChangeCallback(
                new boolean[] {true}, new boolean[] {false}, activity.handler, 0);
        callback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());
        callback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void watchdogShowsRetryDialogWhenThePageHasNotStarted() {
        MainActivity activity = start();
        // Built with the current received byte count, so no traffic has come since; with the page
        // not started the task shows the retry dialog and sets errorShown.
        new IdleTimerTask(activity, TrafficStats.getTotalRxBytes()).run();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(activity.errorShown);
        shadowOf(activity.webView).pushEntryToHistory("https://shop.example/b");
        // The positive button retries and clears errorShown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.errorShown);
        // the extra wait's timer firing after the screen is gone (its web view released) does nothing
        controller.pause().stop().destroy();
        // Runs after destroy, so the task finds the screen gone and must not set errorShown again.
        new MainLooperTimerTask(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.errorShown);
    }
}
