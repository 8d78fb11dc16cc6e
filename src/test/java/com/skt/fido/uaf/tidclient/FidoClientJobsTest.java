/*
 * Robolectric tests that run each job of the FIDO client by launching its activities with the
 * intents Android would deliver. setUp prepares the key store, grants fingerprint permission with
 * one enrolled print, signs the app's own package with CERT, starts FidoServer and installs a
 * listener that appends every consumer callback to delivered in arrival order, which the tests
 * then index. RP operations go through fido, which builds the request intent, and runRp, which
 * starts RpInternalActivity and alternates awaitServer and deliver until it finishes. deliver
 * recursively runs every activity started for a result, typing a passcode or succeeding a
 * fingerprint in the ASM, and hands each result back. client does the same for a ClientActivity
 * launched directly.
 */
package com.skt.fido.uaf.tidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.AuthenticatorSelectorActivity;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientActivity;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientProtocolCallback;
import com.skt.fido.uaf.tidclient.combolib.client.client.RedirectCallback;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.OperationHeader;
import com.skt.fido.uaf.tidclient.scenes.JsBridge;
import com.skt.fido.uaf.tidclient.scenes.RpCustomWebActivity;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;
import com.skt.tid.IdResources;
import com.skt.tid.common.utils.TidSecurityUtils;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.data.AuthResult;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.scenes.RpExternalReceptionActivity;
import com.skt.fido.uaf.tidclient.scenes.RpInternalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AndroidKeyStoreStandIn;
import standin.FidoServer;

/** Each job of the FIDO client, from the intent Android delivers to its activity. */
@RunWith(RobolectricTestRunner.class)
public class FidoClientJobsTest {
    /**
     * Base64 text that setUp decodes into the single signature of the app's own package.
     */
    static final String CERT = "MIIBMjCB2qADAgECAgkA11tDbW+bsUowCgYIKoZIzj0EAwIwDTELMAkGA1UEAxMCUlAwIBcNMjYxMjE2MTEyMzIxWhgPMjEyNjExMjIxMTIzMjFaMA0xCzAJBgNVBAMTAlJQMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEDeznqYJHBJuUHLyf9PNqDv41DUHPzDF3X2xnr2RpINXl83vTXQSxUh8sbhbEvrzJrWv1uZ6y/ZUesjfbr/LcnaMhMB8wHQYDVR0OBBYEFAukRx/0V/72XP1HnNhcpMf5OnnAMAoGCCqGSM49BAMCA0cAMEQCID54rZiDaxwl5aEI7zHMWoz22pUWVJt1SpVkeFiQp8uCAiBBk8RuiE5YnH73q7AVBGblRlznFhR2ZWs6gEyvZ9O31g==";

    /**
     * Application from Robolectric's runtime; every intent and package lookup here uses it.
     */
    Application app;
    /**
     * Shadow of the fingerprint service; setUp reports hardware with one enrolled print, and
     * deliver makes authentication succeed.
     */
    ShadowFingerprintManager fingerprints;
    /**
     * Consumer callbacks in arrival order: ResultCode for ASM errors, "intentType result" strings
     * for FIDO results and AuthResult objects for auth results.
     */
    final List<Object> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        app = RuntimeEnvironment.getApplication();
        // Permission, detected hardware and one enrolled print let operations that need a
        // fingerprint go on instead of failing early.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Reinstalls the app's own package info with the CERT signature, so code that reads this
        // package's signatures finds exactly that one.
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        self.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(self);
        FidoServer.start();
        // The listener is a static field, so each test's setUp replaces the one set by the
        // previous test.
        FidoClient.asmResponseListener = new FidoClient.ASMResponseListener() {
            public void onASMResponseError(ResultCode resultCode) {
                delivered.add(resultCode);
            }

            public void onFidoResult(String intentType, String result) {
                delivered.add(intentType + " " + result);
            }

            public void onAuthResult(AuthResult result) {
                delivered.add(result);
            }
        };
    }

    /**
     * Runs main-looper tasks due within the next 500 ms of virtual time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the HTTP worker's answer to reach the main thread. */
    static void awaitServer(Activity activity) throws InterruptedException {
        // Up to 100 rounds of a 50 ms real sleep plus idle, stopping early once the activity is
        // finishing or has started something for a result. peek leaves that started intent in
        // place for deliver to take.
        for (int i = 0; i < 100 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Starts each activity that caller started for a result, as Android would, and hands its result back. */
    void deliver(Activity caller) throws Exception {
        // Takes started-for-result intents one by one, idling after each. The loop ends when none
        // remain or the next has a negative request code, so such an intent is not run here.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(caller).getNextStartedActivityForResult()) != null && next.requestCode >= 0; idle()) {
            // Needs an explicit component in the intent; its class name is loaded and must be an
            // Activity subclass.
            Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next.intent);
            Activity child = controller.get();
            // Set before setup, so the child already sees the app's own package as its caller in
            // its first lifecycle calls.
            shadowOf(child).setCallingPackage(app.getPackageName());
            controller.setup();
            idle();
            String message = String.valueOf(next.intent.getStringExtra("message"));
            // If the ASM is showing its passcode view, types 1-2-3-4-5-6 on the keypad, finding
            // each key by its tag. Otherwise, for a Register or Authenticate message, the
            // fingerprint succeeds.
            if (child instanceof ASMActivity && ((ASMActivity) child).passcodeView.getParent() != null) {
                for (char digit : "123456".toCharArray()) {
                    ((ASMActivity) child).passcodeView.keyPadView.findViewWithTag(String.valueOf(digit)).performClick();
                }
                idle();
            } else if (child instanceof ASMActivity && (message.contains("\"Register\"") || message.contains("\"Authenticate\""))) {
                fingerprints.authenticationSucceeds();
                idle();
            }
            // Recursion runs anything the child itself started for a result, for example the ASM
            // under ClientActivity, before the child's result is read.
            deliver(child);
            assertTrue(type.getSimpleName() + " still open", child.isFinishing());
            // Returns the child's result code and intent to the caller under the original request
            // code, as Android would.
            shadowOf(caller).callOnActivityResult(next.requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    /**
     * users is spliced into the authenticators array as-is, so it must be zero or more
     * comma-separated JSON objects. "" gives an empty array. The host extra is whatever
     * FidoServer.start() returns.
     */
    Intent fido(String op, String amr, String users) {
        return new Intent(app, RpInternalActivity.class).putExtra("INTENT_TYPE", "INTENT_REQUEST_FIDO")
                .putExtra("host", FidoServer.start()).putExtra("backPackageName", app.getPackageName())
                .putExtra("INTENT_FIDO_CHALLENGE", "{\"op\":\"" + op + "\",\"app_id\":\"\",\"transaction_id\":\"t1\",\"amr\":\"" + amr
                        + "\",\"authenticators\":[" + users + "]}");
    }

    /** Runs an RP operation to its end and returns the intent it hands back to the caller. */
    Intent runRp(Intent start) throws Exception {
        // At most four wait-and-deliver rounds, so an operation that never finishes fails the
        // assert below instead of looping forever.
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, start).setup().get();
        for (int round = 0; round < 4 && !rp.isFinishing(); round++) {
            awaitServer(rp);
            deliver(rp);
        }
        assertTrue(rp.isFinishing());
        // Returns the next plain started activity, the result intent the RP screen sends back to
        // the caller.
        return shadowOf(rp).getNextStartedActivity();
    }

    @Test
    public void rpOperationsRunThroughTheClientAndTheAsmToTheResult() throws Exception {
        // FidoServer.requests keeps requests from earlier tests too, so the count is taken as a
        // baseline.
        long posted = responsesPosted();
        Intent result = runRp(fido("reg", "fpt", "{\"username\":\"alice\",\"display\":\"Alice\"}"));
        assertEquals(new ComponentName(app, RpExternalReceptionActivity.class), result.getComponent());
        // Starting the reception activity with that result passes it to the listener as
        // delivered[0].
        Robolectric.buildActivity(RpExternalReceptionActivity.class, result).setup();
        assertEquals("INTENT_FIDO_RESULT {\"code\":2}", delivered.get(0));
        // Exactly one sendUafResponse POST per completed operation: one here, two after the auth
        // run.
        assertEquals(posted + 1, responsesPosted());
        assertEquals("INTENT_FIDO_RESULT", runRp(fido("auth", "fpt", "{\"username\":\"alice\"}")).getStringExtra("INTENT_TYPE"));
        assertEquals(posted + 2, responsesPosted());
    }

    @Test
    public void rpDeregisterRemovesTheKeyTheServerKnows() throws Exception {
        runRp(fido("reg", "pin", "{\"username\":\"carol\"}"));
        // The PIN registration stores one key for carol in the ASM database, and deregistration
        // must remove it.
        assertEquals(1, keysOf("carol"));
        Intent result = runRp(fido("dereg", "pin", "{\"username\":\"carol\"}").putExtra("INTENT_FIDO_ACR_VALUES", "pin"));
        assertEquals("INTENT_FIDO_RESULT", result.getStringExtra("INTENT_TYPE"));
        assertEquals("{\"code\":2}", result.getStringExtra("INTENT_FIDO_RESULT"));
        assertEquals(0, keysOf("carol"));
    }

    @Test
    public void aClientFailureEndsTheRpOperationAsAFailure() throws Exception {
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, fido("reg", "pin", "{\"username\":\"dave\"}")).setup().get();
        awaitServer(rp);
        // Answers the client request the RP started with RESULT_CANCELED and an INSECURE_TRANSPORT
        // error code, without running the client.
        shadowOf(rp).receiveResult(shadowOf(rp).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("errorCode", ErrorCode.INSECURE_TRANSPORT.getCode()));
        Intent result = shadowOf(rp).getNextStartedActivity();
        assertEquals("INTENT_FIDO_RESULT_FAIL", result.getStringExtra("INTENT_TYPE"));
        // Even the failure result carries {"code":2} as its FIDO result.
        assertEquals("{\"code\":2}", result.getStringExtra("INTENT_FIDO_RESULT"));
        assertTrue(rp.isFinishing());
    }

    long keysOf(String user) {
        // Counts the key_information rows whose user name equals user exactly.
        return AsmDatabase.getInstance(app).query("SELECT * FROM key_information").stream().filter(r -> user.equals(r.getUserName())).count();
    }

    static long responsesPosted() {
        // Holds the list's monitor while streaming it; the count covers every sendUafResponse POST
        // since the server started, so callers compare deltas.
        synchronized (FidoServer.requests) {
            return FidoServer.requests.stream().filter(r -> r.startsWith("POST /uaf/v10/fido/sendUafResponse")).count();
        }
    }

    /** The message a Reg request carries, with more header fields given as JSON members. */
    static String uafMessage(String appId, String headerExtras) {
        // headerExtras goes straight after the appID value inside the header object, so it must be
        // empty or begin with a comma, e.g. ",\"serverData\":\"...\"". The policy accepts only
        // aaid CD01#07D2.
        String request = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"" + appId + "\"" + headerExtras
                + "},\"challenge\":\"c1\",\"username\":\"bob\",\"policy\":{\"accepted\":[[{\"aaid\":[\"CD01#07D2\"]}]]}}]";
        JsonObject message = new JsonObject();
        message.addProperty("uafProtocolMessage", request);
        return message.toString();
    }

    /** Starts ClientActivity as an RP app would, runs it with the real ASM and returns it finished. */
    ClientActivity client(String uafIntentType, String message) throws Exception {
        // FIDO action and UAF client MIME type as an RP app would send them, plus an explicit
        // class so Robolectric can build the activity.
        Intent intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json")
                .setClass(app, ClientActivity.class).putExtra("UAFIntentType", uafIntentType).putExtra("message", message)
                .putExtra("channelBindings", "{}").putExtra("fidoType", "FINGER");
        ActivityController<ClientActivity> controller = Robolectric.buildActivity(ClientActivity.class, intent);
        shadowOf(controller.get()).setCallingPackage(app.getPackageName());
        ClientActivity client = controller.setup().get();
        deliver(client);
        return client;
    }

    static int errorCode(Activity activity) {
        assertTrue(activity.isFinishing());
        // Asserts the activity finished, then reads errorCode from its result intent; -1 means the
        // extra is absent.
        return shadowOf(activity).getResultIntent().getIntExtra("errorCode", -1);
    }

    @Test
    public void authorizeResultsReachTheConsumerCallback() {
        Intent code = new Intent(app, RpExternalReceptionActivity.class).putExtra("INTENT_TYPE", "INTENT_RESULT_TYPE_AUTHORIZE");
        // Process type 81 takes the callback code from an extra, 83 from the "callback" query of
        // the data URI and 84 from the code in the message JSON. With no type, AUTHORIZE_FAIL
        // results; the four results arrive in this order.
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(code).putExtra("INTENT_AUTHORIZE_PROCESS_TYPE", 81)
                .putExtra("INTENT_WEB_CALLBACK_CODE", "c81")).setup();
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(code).putExtra("INTENT_AUTHORIZE_PROCESS_TYPE", 83)
                .setData(Uri.parse("app://auth?callback=c83"))).setup();
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(code).putExtra("INTENT_AUTHORIZE_PROCESS_TYPE", 84)
                .putExtra("message", "{\"code\":4001}")).setup();
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(code)).setup();
        assertEquals("c81", ((AuthResult) delivered.get(0)).callbackCode);
        assertEquals("c83", ((AuthResult) delivered.get(1)).callbackCode);
        assertEquals("4001", ((AuthResult) delivered.get(2)).errorCode);
        assertEquals(ErrorCode.AUTHORIZE_FAIL.getCode(), ((AuthResult) delivered.get(3)).code);
    }

    @Test
    public void webConsentPostsTheCodeFromThePageBackToTheConsumer() throws Exception {
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, new Intent(app, RpInternalActivity.class)
                .putExtra("INTENT_TYPE", "INTENT_REQUEST_WEB_CONSENT").putExtra("INTENT_URL", "https://rp.example/consent")
                .putExtra("INTENT_COOKIE", "s=1")).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(rp).getNextStartedActivityForResult();
        RpCustomWebActivity web = Robolectric.buildActivity(RpCustomWebActivity.class, started.intent).setup().get();
        assertEquals("https://rp.example/consent", shadowOf(web.webView).getLastLoadedUrl());
        // The consent WebView must load the given URL and refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
        ((JsBridge) shadowOf(web.webView).getJavascriptInterface("rpclient")).postMessage("{\"functionType\":\"code\",\"code\":\"k1\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(rp).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals("k1", ((AuthResult) delivered.get(0)).callbackCode);
        assertTrue(rp.isFinishing());
        // A second web screen is closed with its close button instead: RESULT_CANCELED, which the
        // RP turns into USER_CANCELLED.
        RpCustomWebActivity closed = Robolectric.buildActivity(RpCustomWebActivity.class, started.intent).setup().get();
        closed.findViewById(IdResources.close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        shadowOf(rp).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(closed).getResultIntent());
        assertEquals(ErrorCode.USER_CANCELLED.getCode(), ((AuthResult) delivered.get(1)).code);
    }

    @Test
    public void fidoResultsComingBackAreForwardedToTheConsumer() {
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(app, RpExternalReceptionActivity.class)
                .putExtra("INTENT_TYPE", "INTENT_FIDO_RESULT_FAIL").putExtra("INTENT_FIDO_RESULT", "AMR type is Null")).setup();
        // A FIDO failure result reaches the listener as the type and the text joined by a space.
        assertEquals("INTENT_FIDO_RESULT_FAIL AMR type is Null", delivered.get(0));
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, new Intent(app, RpInternalActivity.class)).setup().get();
        // Request code 1901 with {"code":2} yields OK, with the callback code taken from the URI's
        // "callback" query (f1). {"code":255} below yields AUTHORIZE_FAIL.
        rp.onActivityResult(1901, Activity.RESULT_OK, new Intent().putExtra("INTENT_FIDO_RESULT", "{\"code\":2}")
                .putExtra("INTENT_WEB_CALLBACK_CODE", "app://fido?callback=f1"));
        assertEquals("f1", ((AuthResult) delivered.get(1)).callbackCode);
        assertEquals(ErrorCode.OK.getCode(), ((AuthResult) delivered.get(1)).code);
        rp.onActivityResult(1901, Activity.RESULT_OK, new Intent().putExtra("INTENT_FIDO_RESULT", "{\"code\":255}"));
        assertEquals(ErrorCode.AUTHORIZE_FAIL.getCode(), ((AuthResult) delivered.get(2)).code);
    }

    @Test
    public void clientAnswersDiscoverCheckPolicyAndCompletionStatus() throws Exception {
        ClientActivity discover = client("DISCOVER", null);
        assertEquals(ErrorCode.OK.getCode(), errorCode(discover));
        // Discovery data must list the ASM's authenticator aaid, the one uafMessage's policy
        // accepts.
        assertTrue(shadowOf(discover).getResultIntent().getStringExtra("discoveryData").contains("CD01#07D2"));
        // An empty appID passes the check, so no facet fetch is needed and the answer is OK.
        ClientActivity policy = client("CHECK_POLICY", uafMessage("", ""));
        assertEquals(ErrorCode.OK.getCode(), errorCode(policy));
        assertEquals("CHECK_POLICY_RESULT", shadowOf(policy).getResultIntent().getStringExtra("UAFIntentType"));
        ClientActivity status = client("UAF_OPERATION_COMPLETION_STATUS", "{}");
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
    }

    @Test
    public void aRefusedLaunchLeavesTheRunningRequestRunning() throws Exception {
        Intent discover = new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json")
                .setClass(app, ClientActivity.class).putExtra("UAFIntentType", "DISCOVER");
        // Two launches of the same DISCOVER intent: the first stays running without being
        // delivered; the second must be refused.
        ActivityController<ClientActivity> running = Robolectric.buildActivity(ClientActivity.class, discover).setup();
        ActivityController<ClientActivity> refused = Robolectric.buildActivity(ClientActivity.class, discover).setup();
        assertEquals(ErrorCode.WAIT_USER_ACTION.getCode(), errorCode(refused.get()));
        // Destroying the refused instance leaves the running request in place, so a third launch
        // is refused as well.
        refused.destroy();
        assertEquals(ErrorCode.WAIT_USER_ACTION.getCode(), errorCode(Robolectric.buildActivity(ClientActivity.class, discover).setup().get()));
        deliver(running.get());
        assertEquals(ErrorCode.OK.getCode(), errorCode(running.get()));
        // Once running has finished, a new launch is accepted even before running is destroyed;
        // destroying running afterwards does not free next's turn.
        ClientActivity next = Robolectric.buildActivity(ClientActivity.class, discover).setup().get();
        running.destroy();
        assertEquals(ErrorCode.WAIT_USER_ACTION.getCode(), errorCode(Robolectric.buildActivity(ClientActivity.class, discover).setup().get()));
        deliver(next);
        assertEquals(ErrorCode.OK.getCode(), errorCode(next));
    }

    @Test
    public void selectorReturnsTheChosenAuthenticatorOrNone() {
        Intent intent = new Intent(app, AuthenticatorSelectorActivity.class).putExtra("matchedAuthenticatorInfos", "[[{\"aaid\":\"CD01#07D2\"}],[{\"aaid\":\"CD01#07D1\"}]]")
                .putStringArrayListExtra("authenticatorTitles", new ArrayList<>(Arrays.asList("Finger", "PIN")));
        AuthenticatorSelectorActivity selector = Robolectric.buildActivity(AuthenticatorSelectorActivity.class, intent).setup().get();
        // Clicking list position 2 must yield selectedIndex 1; cancelling the dialog yields -1. -2
        // is only the default, meaning the extra is missing.
        selector.dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(1, shadowOf(selector).getResultIntent().getIntExtra("selectedIndex", -2));
        AuthenticatorSelectorActivity cancelled = Robolectric.buildActivity(AuthenticatorSelectorActivity.class, intent).setup().get();
        cancelled.dialog.cancel();
        idle();
        assertEquals(-1, shadowOf(cancelled).getResultIntent().getIntExtra("selectedIndex", -2));
    }

    @Test
    public void notificationDialogShowsItsButtonsAndClosesOnThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationDialog dialog = new NotificationDialog(activity);
        List<View> clicked = new ArrayList<>();
        // The submit listener gets the clicked view, so one list entry per click.
        dialog.setSubmitButton("OK", clicked::add);
        dialog.setCancelButton("Cancel");
        dialog.show();
        assertEquals(View.VISIBLE, dialog.submitButton.getVisibility());
        assertEquals("Cancel", dialog.cancelButton.getText().toString());
        dialog.submitButton.performClick();
        assertEquals(1, clicked.size());
        // The dialog closes after submit even though the listener does nothing to close it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorsEndTheRequestAndAreSentToTheErrorLog() throws Exception {
        // A VIEW action is not a FIDO operation, so the client must end at once with ERR_UNKNOWN
        // and RESULT_CANCELED.
        Intent wrong = new Intent("android.intent.action.VIEW").setClass(app, ClientActivity.class);
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class, wrong).setup().get();
        assertEquals(ErrorCode.ERR_UNKNOWN.getCode(), errorCode(client));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(client).getResultCode());
        // The error report is sent in the background; this polls up to 100 × 50 ms for a request
        // to the error trace path with code=255.
        for (int i = 0; i < 100 && FidoServer.requests.stream().noneMatch(r -> r.contains("/trace/v10/sdk/error") && r.contains("code=255")); i++) {
            Thread.sleep(50);
        }
        assertTrue(FidoServer.requests.stream().anyMatch(r -> r.contains("/trace/v10/sdk/error") && r.contains("code=255")));
    }

    @Test
    public void appConfigSetsTheLogAndNotifiesTheRpScreen() throws Exception {
        // Turning logging off clears Logger2's debug flag, and the RP run below must not turn it
        // back on.
        AppConfig.setLogEnabled(false);
        assertFalse(Logger2.debugEnabled);
        // An empty authenticators array makes the RP answer "Fido Authenticator is Zero".
        Intent result = runRp(fido("auth", "pin", ""));
        assertEquals("Fido Authenticator is Zero", result.getStringExtra("INTENT_FIDO_RESULT"));
        assertFalse(Logger2.debugEnabled);
        // An empty amr ends with "AMR type is Null" even when ACR values are given.
        RpInternalActivity rp = Robolectric.buildActivity(RpInternalActivity.class, fido("auth", "", "{\"username\":\"a\"}")
                .putExtra("INTENT_FIDO_ACR_VALUES", "pin")).setup().get();
        assertEquals("AMR type is Null", shadowOf(rp).getNextStartedActivity().getStringExtra("INTENT_FIDO_RESULT"));
        // A new intent without ACR values must leave mAcrValues empty.
        rp.onNewIntent(fido("auth", "", "{\"username\":\"a\"}"));
        assertTrue(rp.mAcrValues.isEmpty());
        AppConfig.setLogEnabled(true);
        Robolectric.buildActivity(RpExternalReceptionActivity.class, new Intent(app, RpExternalReceptionActivity.class).putExtra("INTENT_TYPE", "INTENT_RESULT_TYPE_AUTHORIZE")
                .putExtra("INTENT_AUTHORIZE_PROCESS_TYPE", 82).putExtra("INTENT_WEB_CALLBACK_ACCESS_TOKEN", "token82")).setup();
        // With logging on, the access token received for type 82 must not appear in any log
        // message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("token82")));
        rp = Robolectric.buildActivity(RpInternalActivity.class, new Intent(app, RpInternalActivity.class)).setup().get();
        // AppConfig.responseHandler is static and is set here to a handler built on rp.
        AppConfig.responseHandler = new ResponseHandler(4, rp, null);
        // Request code 7 with no data must end the RP with INTENT_FIDO_RESULT_FAIL.
        rp.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("INTENT_FIDO_RESULT_FAIL", shadowOf(rp).getNextStartedActivity().getStringExtra("INTENT_TYPE"));
    }

    @Test
    public void headersOverTheirLimitsAreProtocolErrors() throws Exception {
        // appID, serverData and extension id lengths are each expected to exceed what the client
        // accepts; a message of "{}" without uafProtocolMessage is a protocol error too.
        String appId = new String(new char[513]).replace('\0', 'a');
        assertEquals(ErrorCode.PROTOCOL_ERROR.getCode(), errorCode(client("CHECK_POLICY", uafMessage(appId, ""))));
        String serverData = new String(new char[1537]).replace('\0', 's');
        assertEquals(ErrorCode.PROTOCOL_ERROR.getCode(), errorCode(client("CHECK_POLICY", uafMessage("", ",\"serverData\":\"" + serverData + "\""))));
        String ext = ",\"exts\":[{\"id\":\"" + new String(new char[33]).replace('\0', 'x') + "\",\"data\":\"d\"}]";
        assertEquals(ErrorCode.PROTOCOL_ERROR.getCode(), errorCode(client("CHECK_POLICY", uafMessage("", ext))));
        assertEquals(ErrorCode.PROTOCOL_ERROR.getCode(), errorCode(client("CHECK_POLICY", "{}")));
    }

    @Test
    public void checkPolicyAnswersOnceItsOwnAppIdCheckEnds() throws Exception {
        // Starts the counter at 3 so the asserted 0 below shows the check started by the request
        // reset it.
        TidSecurityUtils.redirectCount = 3;
        ClientActivity policy;
        // The socket accepts connections but never answers, so the facet fetch stays pending while
        // it is open.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            policy = client("CHECK_POLICY", uafMessage("https://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/facets", ""));
            assertEquals(0, TidSecurityUtils.redirectCount);
            // The client must not answer until its own AppID check has ended.
            assertFalse(policy.isFinishing());
        }
        // After the socket closes, the pending fetch fails and the client finishes with
        // ERR_UNKNOWN.
        awaitServer(policy);
        assertEquals(ErrorCode.ERR_UNKNOWN.getCode(), errorCode(policy));
    }

    /** A ClientActivity with a request underway, and the AppID check callback of that request. */
    ClientProtocolCallback appIdCheck(ClientActivity[] holder) {
        // A DISCOVER request keeps the client busy, so the callback built below has a running
        // request to end.
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class, new Intent("org.fidoalliance.intent.FIDO_OPERATION")
                .setType("application/fido.uaf_client+json").setClass(app, ClientActivity.class).putExtra("UAFIntentType", "DISCOVER")).setup().get();
        // The client is returned through holder because the method returns the callback.
        holder[0] = client;
        IntentData request = new IntentData();
        request.intentType = 3;
        OperationHeader header = new Gson().fromJson("{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"https://rp.example/facets\"}", OperationHeader.class);
        return new ClientProtocolCallback(client.dispatcher, "https://rp.example/facets", "android:apk-key-hash:abc", request, header,
                new Gson().fromJson("{\"challenge\":\"c\"}", Map.class), null, true);
    }

    @Test
    public void facetListAndRedirectRulesDecideTheAppIdCheck() {
        ClientActivity[] client = new ClientActivity[1];
        // A facet list whose only id differs from abc ends the request as UNTRUSTED_FACET_ID.
        appIdCheck(client).g(200, new HashMap<>(), "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"android:apk-key-hash:other\"]}]}".getBytes());
        assertEquals(ErrorCode.UNTRUSTED_FACET_ID.getCode(), errorCode(client[0]));
        // A list containing abc passes the AppID check, after which the request ends as
        // NO_SUITABLE_AUTHENTICATOR.
        appIdCheck(client).g(200, new HashMap<>(), "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":[\"android:apk-key-hash:abc\"]}]}".getBytes());
        assertEquals(ErrorCode.NO_SUITABLE_AUTHENTICATOR.getCode(), errorCode(client[0]));
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Location", Collections.singletonList("https://rp.example/moved"));
        // A 302 without the FIDO-AppID-Redirect-Authorized header is rejected as
        // UNTRUSTED_FACET_ID.
        new RedirectCallback(appIdCheck(client)).a(302, headers, null);
        assertEquals(ErrorCode.UNTRUSTED_FACET_ID.getCode(), errorCode(client[0]));
        headers.put("FIDO-AppID-Redirect-Authorized", Collections.singletonList("true"));
        headers.put("Location", Collections.singletonList("http://rp.example/moved"));
        // With the header set to true but an http Location, the redirect ends as
        // INSECURE_TRANSPORT.
        new RedirectCallback(appIdCheck(client)).a(302, headers, null);
        assertEquals(ErrorCode.INSECURE_TRANSPORT.getCode(), errorCode(client[0]));
    }
}
