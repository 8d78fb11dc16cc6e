/*
 * Exercises TidAuthLib end to end against a local auth server: log-in through the SDK's web view
 * or Custom Tab activity, code exchange and token storage, refreshing an expired token, resource
 * calls, log-out, scope update, signed-in web pages and pop-ups, then error-log upload and a few
 * helpers. Each test starts an SDK call with a callback object that records its first result or
 * error. The test then plays the browser's part: it follows the server's redirects over HTTP until
 * they reach the app's scheme, and hands that URL back through the activity or web view that would
 * receive it. The SDK's work hops between background threads and the main looper, so await idles
 * the looper and sleeps until the callback has fired.
 */
package com.skt.tid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import com.skt.tid.common.repository.ErrorLogTask;
import com.skt.tid.common.utils.TidSecurityUtils;
import com.skt.tid.common.repository.ErrorRepository;
import com.skt.tid.model.TokenStore;
import com.skt.tid.network.AuthRepository;
import com.skt.tid.network.response.ErrorResponse;
import com.skt.tid.network.response.TokenInfo;
import com.skt.tid.view.AuthFailResult;
import com.skt.tid.view.AuthLoginResult;
import com.skt.tid.view.ResourceResult;
import com.skt.tid.view.WebResult;
import com.skt.tid.view.custom.CustomWebView;
import com.skt.tid.view.customtab.TidCustomTabActivity;
import com.skt.tid.view.webview.TidWebViewActivity;
import com.skt.tid.view.webview.WebViewJsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.AndroidKeyStoreStandIn;
import standin.TidServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TidAuthLibTest {
    private Application app;
    private TidAuthLib lib;

    @Before
    public void setUp() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        // The keystore provider goes in before initSDK, so any AndroidKeyStore use during
        // initialisation resolves under Robolectric.
        AndroidKeyStoreStandIn.install();
        // The server must be up before any SDK call, because the pages, redirects and token
        // answers the tests follow come from it.
        TidServer.start();
        // The client id client1 shows up below in the callback scheme's prefix and in the
        // user-client1 subject of the tokens.
        TidAuthLib.initSDK(app, "client1", new com.google.android.datatransport.runtime.i(20));
        // The advertising id that the app saved is the SDK's device id (its preferences are the process's first ones).
        com.skt.tid.utils.PreferenceUtil.Companion.getInstance().setProviderAdid("adid-1");
        lib = TidAuthLib.getInstance();
        // Logging is turned on here so that textHelpers can find the SDK's own log lines.
        lib.setEnableLog(true);
        lib.setServer(AuthRepository.SERVER.PROD);
    }

    /** Runs the main looper until the condition holds (the flows hop between IO and Main). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of a looper idle and a 20 ms sleep, about ten seconds, before the
        // assert below reports a time-out.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** What a callback received: the first result or error. */
    private static class Result implements AuthFailResult {
        /**
         * The AtomicReference carries the value from whichever thread calls back to the test
         * thread that polls it.
         */
        final AtomicReference<Object> result = new AtomicReference<>();
        @Override public void onFailure(ErrorResponse e) { result.set(e); }
    }

    private static final class Login extends Result implements AuthLoginResult {
        /**
         * A log-in callback records the token on success; failures land in the inherited
         * onFailure.
         */
        @Override public void onResponse(TokenInfo t) { result.set(t); }
    }

    private static final class Resource extends Result implements ResourceResult {
        /**
         * A resource callback prefers the map: the error is recorded only when the map is null.
         */
        @Override public void onResponse(Map<String, ?> map, ErrorResponse e) { result.set(map != null ? map : e); }
    }

    private static final class Web extends Result implements WebResult {
        /**
         * A web callback prefers the error: the string is recorded only when no error came.
         */
        @Override public void onResponse(String s, ErrorResponse e) { result.set(e != null ? e : s); }
    }

    /** The browser: follows web redirects until the page sends it to the app's scheme. */
    private static String browse(String url) throws Exception {
        while (url.startsWith("http")) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are read one by one instead of followed automatically, because the last
            // hop goes to a non-http scheme that HttpURLConnection cannot open.
            c.setInstanceFollowRedirects(false);
            // The loop ends at the first Location that does not start with "http", such as the
            // app's callback URL, and returns it.
            url = c.getHeaderField("Location");
        }
        return url;
    }

    private TokenInfo stored() throws Exception {
        // loadTokenInfo is a suspend function, so runBlocking runs it to completion with the
        // continuation the lambda receives. A null result means no token is stored.
        return (TokenInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> lib.loadTokenInfo(cont));
    }

    private TokenInfo logIn() throws Exception {
        Login login = new Login();
        lib.login(Collections.singleton("openid"), login);
        // No Custom Tabs browser here: the log-in page opens in the SDK's web view.
        await(() -> shadowOf(app).peekNextStartedActivity() != null || login.result.get() != null);
        assertNull(login.result.get());
        Intent page = shadowOf(app).getNextStartedActivity();
        // The started activity's INTENT_LOAD_URL is the authorization page, and following its
        // redirects yields the callback URL that carries the code.
        String redirect = browse(page.getStringExtra("INTENT_LOAD_URL"));
        assertTrue(redirect, redirect.startsWith("tidclient1.com.weldano.tdeal://tidauth/callback?code="));
        // The callback goes in through the Custom Tab activity, and the token exchange that
        // follows is what the callback waits for.
        deliver(redirect);
        await(() -> login.result.get() != null);
        // Started activities are cleared so that later peeks in the same test see only newly
        // started ones.
        shadowOf(app).clearNextStartedActivities();
        return (TokenInfo) login.result.get();
    }

    /** The redirect comes back to the SDK's Custom Tab activity as the browser would hand it. */
    private void deliver(String redirect) {
        // The start intent carries the extras the tab is built with: a load URL, an auth intent
        // and an error callback.
        Intent start = new Intent(app, TidCustomTabActivity.class).putExtra("INTENT_LOAD_URL", "https://x.example/")
                .putExtra("INTENT_AUTH", new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.example/")))
                .putExtra("INTENT_CALLBACK", (java.io.Serializable) new LoginErrorParcelable());
        ActivityController<TidCustomTabActivity> tab = Robolectric.buildActivity(TidCustomTabActivity.class, start).create().resume();
        // Whatever the tab started while being created and resumed is cleared, so it is not taken
        // for a page opened later.
        shadowOf(app).clearNextStartedActivities();
        // The redirect arrives as a new VIEW intent to the running tab, followed by a resume, in
        // the order Android delivers it.
        tab.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).resume();
    }

    @Test
    public void logInFailsOnARedirectWithoutACode() throws Exception {
        Login login = new Login();
        lib.login(Collections.singleton("openid"), login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // A callback with an error parameter and no code ends the log-in with ERROR_EMPTY_RESULT.
        deliver("tidclient1.com.weldano.tdeal://tidauth/callback?error=access_denied");
        await(() -> login.result.get() != null);
        assertEquals(ErrorResponse.Code.ERROR_EMPTY_RESULT.getCode(), ((ErrorResponse) login.result.get()).getErrorCode());
    }

    @Test
    public void logInThroughATermsPageReopensInTheApp() throws Exception {
        Login login = new Login();
        lib.login(Collections.singleton("openid"), login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The log-in page URL is kept so it can be sent back as rurl.
        String loginPage = shadowOf(app).getNextStartedActivity().getStringExtra("INTENT_LOAD_URL");
        // The log-in page first sends the user to a terms page (turl), to come back to it (rurl).
        String terms = TidServer.start() + "/terms?v=1";
        // Both URLs are URL-encoded, because they travel as query values of the callback.
        deliver("tidclient1.com.weldano.tdeal://tidauth/callback?turl=" + URLEncoder.encode(terms, "UTF-8")
                + "&rurl=" + URLEncoder.encode(loginPage, "UTF-8"));
        Intent[] page = new Intent[1];
        TidWebViewActivity termsView = openedWebView(login, page);
        // The terms URL already has a query, so client_id and cb_url are appended to it with '&'.
        assertTrue(page[0].getStringExtra("INTENT_LOAD_URL").startsWith(terms + "&client_id=client1&cb_url="));
        // Terms accepted: the page goes to cb_url, and the log-in page reopens with the answer.
        shadowOf(termsView.getWebView()).getWebViewClient().shouldOverrideUrlLoading(termsView.getWebView(),
                "tidclient1.com.weldano.tdeal://tidauth/callback/reOpenInApp?agree=Y");
        // The terms page's callback with agree=Y reopens the log-in page in a new web view, with
        // &agree=Y appended to its URL.
        TidWebViewActivity loginView = openedWebView(login, page);
        assertTrue(page[0].getStringExtra("INTENT_LOAD_URL").endsWith("&agree=Y"));
        String redirect = browse(page[0].getStringExtra("INTENT_LOAD_URL"));
        // The final redirect is handed to the log-in web view's client, as WebView does when a
        // page navigates. The code is then exchanged for a token for user-client1.
        shadowOf(loginView.getWebView()).getWebViewClient().shouldOverrideUrlLoading(loginView.getWebView(), redirect);
        await(() -> login.result.get() != null);
        assertEquals("user-client1", ((TokenInfo) login.result.get()).getUserInfo().get("sub"));
    }

    @Test
    public void customTabLogInGoesOnAfterARotation() throws Exception {
        Login login = new Login();
        lib.login(Collections.singleton("openid"), login);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        String redirect = browse(shadowOf(app).getNextStartedActivity().getStringExtra("INTENT_LOAD_URL"));
        Intent start = new Intent(app, TidCustomTabActivity.class).putExtra("INTENT_LOAD_URL", "https://x.example/")
                .putExtra("INTENT_AUTH", new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.example/")));
        // The device turns while the tab is behind the browser: Android destroys it for the new configuration.
        ActivityController<TidCustomTabActivity> tab = Robolectric.buildActivity(TidCustomTabActivity.class, start).create().resume().pause().stop();
        android.os.Bundle saved = new android.os.Bundle();
        tab.saveInstanceState(saved);
        // Setting mChangingConfigurations makes destroy look like a configuration change; the
        // assertNull below checks that the pending log-in did not end.
        org.robolectric.util.ReflectionHelpers.setField(tab.get(), "mChangingConfigurations", true);
        tab.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.result.get());
        // The redirect reaches the tab made again from its saved state.
        Robolectric.buildActivity(TidCustomTabActivity.class, start).create(saved).start()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).resume();
        // The tab rebuilt from saved state receives the redirect and ends the log-in with a token,
        // so the pending callback outlived the destroy.
        await(() -> login.result.get() != null);
        assertEquals("user-client1", ((TokenInfo) login.result.get()).getUserInfo().get("sub"));
    }

    @Test
    public void logInExchangesTheCodeAndStoresTheToken() throws Exception {
        TokenInfo token = logIn();
        assertEquals("user-client1", token.getUserInfo().get("sub"));
        // stored reads the persisted token, and both of its tokens must match the ones the
        // callback returned.
        assertEquals(token.getAccessToken(), stored().getAccessToken());
        assertEquals(token.getRefreshToken(), stored().getRefreshToken());
    }

    @Test
    public void logInBacksTheTokenUpToBlockStore() throws Exception {
        TokenInfo token = logIn();
        AtomicReference<String> backup = new AtomicReference<>();
        // The backup string comes back through a callback, asynchronously, so await polls until it
        // holds the refresh token.
        com.google.android.datatransport.runtime.i.retrieveFromBlockStore(app, data -> { backup.set(data); return kotlin.Unit.INSTANCE; });
        await(() -> backup.get() != null && backup.get().contains(token.getRefreshToken()));
        // The backup also holds the advertising id saved in setUp and the access token.
        assertTrue(backup.get(), backup.get().contains("adid-1") && backup.get().contains(token.getAccessToken()));
    }

    @Test
    public void userInfoRefreshesAnExpiredToken() throws Exception {
        TokenInfo first = logIn();
        SQLiteDatabase db = new TokenStore(app).getDbHelper().getWritableDatabase();
        // Backdating create_date makes the stored token expired for any lifetime, so getUserInfo
        // has to refresh it before it answers.
        db.execSQL("UPDATE token_tank SET create_date = ?", new Object[]{"2000-01-01 00:00:00"});
        db.close();
        Login info = new Login();
        lib.getUserInfo(info);
        await(() -> info.result.get() != null);
        TokenInfo refreshed = (TokenInfo) info.result.get();
        assertEquals("client1", refreshed.getUserInfo().get("client_id"));
        // The refresh stored a new access token, different from the one the log-in gave.
        assertTrue(!first.getAccessToken().equals(stored().getAccessToken()));
    }

    @Test
    public void resourceCallAndLogOut() throws Exception {
        logIn();
        Resource resource = new Resource();
        // The server's answer carries the path and method it saw, and the asserts read them back
        // from the map.
        lib.requestResource("/api/me", "POST", "{}", resource);
        await(() -> resource.result.get() != null);
        assertEquals("/api/me", ((Map<?, ?>) resource.result.get()).get("path"));
        Resource get = new Resource();
        lib.requestResource("/api/orders/42", "GET", "", get);
        await(() -> get.result.get() != null);
        assertEquals("GET", ((Map<?, ?>) get.result.get()).get("method"));

        // A plain Result serves as the log-out callback; the test waits for whatever it records
        // and then checks that the token is gone.
        Result out = new Result();
        lib.logout(out);
        await(() -> out.result.get() != null);
        assertNull(stored());
        Resource again = new Resource();
        lib.requestResource("/api/me", "GET", "", again);
        await(() -> again.result.get() != null);
        // A resource call made after log-out fails with NO_TOKEN.
        assertEquals(ErrorResponse.Code.NO_TOKEN.getCode(), ((ErrorResponse) again.result.get()).getErrorCode());
    }

    /** The page that the SDK's web view was started with. */
    private TidWebViewActivity openedWebView(Result result, Intent[] page) throws Exception {
        // Waits for a started activity or an early result. The started activity must be
        // TidWebViewActivity, which is then created and resumed from that intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null || result.result.get() != null);
        page[0] = shadowOf(app).getNextStartedActivity();
        assertEquals(TidWebViewActivity.class.getName(), page[0].getComponent().getClassName());
        return Robolectric.buildActivity(TidWebViewActivity.class, page[0]).create().resume().get();
    }

    @Test
    public void logInPageClosedByItsBridgeOrByAnotherAppsLinkEndsTheLogIn() throws Exception {
        Login login = new Login();
        lib.login(Collections.singleton("openid"), login);
        Intent[] page = new Intent[1];
        TidWebViewActivity first = openedWebView(login, page);
        // The bridge is the object that the page sees as AndroidAppSSO.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(first.getWebView()).getJavascriptInterface("AndroidAppSSO");
        // The page's own pop-up and person-info requests leave it open.
        bridge.openPopup("https://www.auth.example/popup");
        bridge.openDialogPopup("terms");
        bridge.requestPersonInfo("info");
        // After the main looper runs any work those calls posted, the page is still open and the
        // log-in has no result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!first.isFinishing());
        assertNull(login.result.get());
        // A link that the page sends outside opens in the browser; the page closes and the log-in ends with no result.
        bridge.openBrowser("https://www.auth.example/help");
        await(() -> login.result.get() != null);
        assertEquals(Uri.parse("https://www.auth.example/help"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(ErrorResponse.Code.ERROR_EMPTY_RESULT.getCode(), ((ErrorResponse) login.result.get()).getErrorCode());
        // Another app's link opens in that app, and ends the log-in the same way.
        Login again = new Login();
        lib.login(Collections.singleton("openid"), again);
        TidWebViewActivity view = openedWebView(again, page);
        // A market: link is not loaded in the web view. The page finishes and starts an activity
        // for that URI instead.
        shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), "market://details?id=com.example.pay");
        assertTrue(view.isFinishing());
        assertEquals(Uri.parse("market://details?id=com.example.pay"), shadowOf(app).getNextStartedActivity().getData());
        await(() -> again.result.get() != null);
        assertEquals(ErrorResponse.Code.ERROR_EMPTY_RESULT.getCode(), ((ErrorResponse) again.result.get()).getErrorCode());
    }

    @Test
    public void apkKeyHashIsTheSha1OfTheCallersCertificate() throws Exception {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).create().get();
        assertNull(TidSecurityUtils.getApkKeyHash(caller)); // not started for a result: no calling package
        // The app's own package is made the caller and given the test certificate as its only
        // signature.
        shadowOf(caller).setCallingPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new android.content.pm.Signature[]{
                new android.content.pm.Signature(android.util.Base64.decode(CERTIFICATE, android.util.Base64.DEFAULT))};
        // The hash follows the prefix as the certificate's Base64 SHA-1 without its padding, so
        // gtN/EV7XHYtPwxg0UwtXui0blrA= loses its trailing '='.
        assertEquals("android:apk-key-hash:gtN/EV7XHYtPwxg0UwtXui0blrA", TidSecurityUtils.getApkKeyHash(caller));
    }

    /** A self-signed test certificate (DER, base64); its SHA-1 is gtN/EV7XHYtPwxg0UwtXui0blrA= in base64. */
    private static final String CERTIFICATE = "MIIBbDCCAROgAwIBAgIUB+8elnXV4/M/0eQoIbADJx1L7k4wCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAeFw0yNjEyMTYxMjA5NDdaFw0yNjEy"
            + "MTcxMjA5NDdaMAwxCjAIBgNVBAMMAXQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR85G2O4NUH1oLhnf64+Tq6d0wzaXYlKCbqQe47WYYpZymi4N7a"
            + "mB1JT86++sV0VMhHsC6e5xyj402nnjbKBWZ7o1MwUTAdBgNVHQ4EFgQU+mDNj57a1A3/X5CT1021XkY8RH0wHwYDVR0jBBgwFoAU+mDNj57a1A3/X5CT"
            + "1021XkY8RH0wDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNHADBEAiA/hn9vmjV4lmpx5nWP8fmV6Ii51ShbS0o0kR4sJ2AkpwIgLirTAGNlJQLi"
            + "iG+d3TqGYzX4rYzHDEchdcD9ghITgoU=";

    @Test
    public void scopeUpdateRunsInTheSdkWebView() throws Exception {
        logIn();
        Login consent = new Login();
        // LinkedHashSet keeps insertion order, which the "openid profile" scope asserted below
        // follows.
        lib.updateScope(new java.util.LinkedHashSet<>(java.util.Arrays.asList("openid", "profile")), consent);
        Intent[] page = new Intent[1];
        TidWebViewActivity view = openedWebView(consent, page);
        // Back runs the page's own history.
        view.onBackPressed();
        // Back on the consent page runs historyBack() in the page instead of closing the activity.
        assertEquals("javascript:historyBack();", shadowOf(view.getWebView()).getLastLoadedUrl());
        // The consent page hands its result to the app through the web view's bridge.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(view.getWebView()).getJavascriptInterface("AndroidAppSSO");
        // The page's redirect is handed to loginResult, as the page would pass it. The result is a
        // token with the new scope, and the view finishes.
        bridge.loginResult(browse(page[0].getStringExtra("INTENT_LOAD_URL")));
        await(() -> consent.result.get() != null);
        assertEquals("openid profile", ((TokenInfo) consent.result.get()).getUserInfo().get("scope"));
        assertTrue(view.isFinishing());
    }

    @Test
    public void webToWebOpensThePageSignedIn() throws Exception {
        Web noToken = new Web();
        lib.openWebPage("https://www.auth.example/page", noToken);
        await(() -> noToken.result.get() != null);
        // Before any log-in, openWebPage fails with NO_TOKEN.
        assertEquals(ErrorResponse.Code.NO_TOKEN.getCode(), ((ErrorResponse) noToken.result.get()).getErrorCode());

        logIn();
        Web web = new Web();
        // After log-in, the page opens in the SDK web view.
        lib.openWebPage(TidServer.start() + "/page", web);
        Intent[] page = new Intent[1];
        TidWebViewActivity view = openedWebView(web, page);
        // The page lands on the app's scheme; the web view hands it to the SDK as WebView would.
        String landing = browse(page[0].getStringExtra("INTENT_LOAD_URL"));
        shadowOf(view.getWebView()).getWebViewClient().shouldOverrideUrlLoading(view.getWebView(), landing);
        await(() -> web.result.get() != null);
        // The result is the landing URL on the app's resource callback path, carrying a code.
        assertTrue(String.valueOf(web.result.get()), ((String) web.result.get()).startsWith("tidclient1.com.weldano.tdeal://tidauth/callback/resource?code="));

        Web shortPath = new Web();
        lib.openWebPageByPath("/stg/web", shortPath);
        await(() -> shortPath.result.get() != null);
        // openWebPageByPath rejects /stg/web with ERROR_INVALID_PATH.
        assertEquals(ErrorResponse.Code.ERROR_INVALID_PATH.getCode(), ((ErrorResponse) shortPath.result.get()).getErrorCode());
    }

    @Test
    public void popUpWindowHandsItsTaskToTheSdkWebView() throws Exception {
        String base = TidServer.start();
        Intent page = new Intent(app, TidWebViewActivity.class).putExtra("INTENT_LOAD_URL", base + "/page");
        CustomWebView web = Robolectric.buildActivity(TidWebViewActivity.class, page).create().resume().get().getWebView();
        // The page calls window.open: the pop-up opens in a dialog with its own web view and bridge.
        Message open = Message.obtain(new Handler(Looper.getMainLooper()), 0, web.new WebViewTransport());
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, open));
        assertTrue(web.getDialog().isShowing());
        WebViewJsBridge popUp = (WebViewJsBridge) shadowOf(web.getMSubWebView()).getJavascriptInterface("AndroidAppSSO");
        // openTask with "link" and a URL-encoded target closes the pop-up dialog and loads the
        // decoded URL in the main web view.
        popUp.openTask("link", URLEncoder.encode(base + "/next?a=1", "UTF-8"));
        assertTrue(!web.getDialog().isShowing());
        assertEquals(base + "/next?a=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // A pop-up that closes itself (window.close) takes its dialog and web view with it.
        shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, web.new WebViewTransport()));
        android.webkit.WebView popUpView = web.getMSubWebView();
        // The pop-up's own chrome client receives the close. Once the looper runs, both the dialog
        // and the sub web view are cleared to null.
        shadowOf(popUpView).getWebChromeClient().onCloseWindow(popUpView);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getDialog());
        assertNull(web.getMSubWebView());
    }

    @Test
    public void errorLogIsUploadedAndItsRowsDeleted() throws Exception {
        int before = TidServer.errorLogs.size();
        // An error log with the ERROR_DECRYPT code and an endpoint path is inserted, and its
        // upload reaches the server.
        lib.insertErrorLog(new IllegalStateException("boom"), null, new ErrorResponse(ErrorResponse.Code.ERROR_DECRYPT), "/oidc/v10/token");
        // The count taken before the insert picks out the new upload even if earlier tests left
        // logs on the server.
        await(() -> TidServer.errorLogs.size() > before);
        assertTrue(TidServer.errorLogs.get(before).contains(ErrorResponse.Code.ERROR_DECRYPT.getCode()));
        ErrorRepository repository = new ErrorRepository(app);
        // The test then polls until execute(null) on a fresh repository returns null.
        await(() -> repository.execute(null) == null);
    }

    @Test
    public void errorTableKeepsAtMostAHundredRows() {
        ErrorRepository repository = new ErrorRepository(app);
        // Inserts 105 rows, one task each; the table is left with 100 rows.
        for (int i = 0; i < 105; i++) new ErrorLogTask(repository, "{\"n\":" + i + "}").insertErrorLog();
        SQLiteDatabase db = repository.getHelper().getReadableDatabase();
        assertEquals(100, android.database.DatabaseUtils.queryNumEntries(db, "error_table"));
        db.close();
    }

    @Test
    public void facetIdMatchesItsOwnDomainOnly() {
        com.skt.fido.uaf.tidclient.combolib.client.protocol.TrustedFacetList list = new com.google.gson.Gson().fromJson(
                "{\"trustedFacets\":[{\"version\":{\"major\":1,\"minor\":0},\"ids\":"
                        + "[\"https://login.auth.example\",\"https://login.authxexample\",\"android:apk-key-hash:abc\"]}]}",
                com.skt.fido.uaf.tidclient.combolib.client.protocol.TrustedFacetList.class);
        // auth.example matches login.auth.example but not login.authxexample, so the dot in the
        // domain is matched literally rather than as any character.
        assertTrue(TidSecurityUtils.isValidatedFacetId("auth.example", "https://login.auth.example", list));
        assertTrue(!TidSecurityUtils.isValidatedFacetId("auth.example", "https://login.authxexample", list));
        // An apk-key-hash facet passes only when it is listed in the trusted facets.
        assertTrue(TidSecurityUtils.isValidatedFacetId("auth.example", "android:apk-key-hash:abc", list));
        assertTrue(!TidSecurityUtils.isValidatedFacetId("auth.example", "android:apk-key-hash:xyz", list));
    }

    @Test
    public void tokenCipherFailsOnAKeyItCannotUse() throws Exception {
        // The keystore holds an entry of another kind under the cipher's alias.
        java.security.KeyPairGenerator pair = java.security.KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        pair.initialize(new android.security.keystore.KeyGenParameterSpec.Builder("other-entry",
                android.security.keystore.KeyProperties.PURPOSE_SIGN).build());
        pair.generateKeyPair();
        // The cipher is given the alias of that EC signing key.
        com.skt.tid.utils.blockstore.BlockStoreCipher cipher = new com.skt.tid.utils.blockstore.BlockStoreCipher(app, "other-entry", 1);
        // The entry under the alias is not the kind encrypt needs, and the failed cast reaches the
        // caller as ClassCastException.
        org.junit.Assert.assertThrows(ClassCastException.class, () -> cipher.encrypt("token"));
    }

    @Test
    public void textHelpers() {
        assertEquals("a b", com.skt.tid.utils.Utils.INSTANCE.decodeUTF8("a%20b"));
        // A percent sign not followed by two hex digits is returned unchanged, and the decode does
        // not fail.
        assertEquals("100% sure", com.skt.tid.utils.Utils.INSTANCE.decodeUTF8("100% sure"));
        // With logging on (setUp), the SDK's own log lines reach the log under their tag.
        TidSecurityUtils.logWithTag("CommonUtils", "boom");
        boolean logged = false;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("CommonUtils")) {
            // The SDK puts a bracketed prefix before the message, so only the tail "] boom" is
            // matched.
            logged |= item.msg.endsWith("] boom");
        }
        assertTrue(logged);
    }

    @Test
    public void tokenExpiry() {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // A token created now with a 3600-second lifetime is not expired. One created in 2000 is
        // expired, and a missing create date also counts as expired.
        assertTrue(!AuthRepository.Companion.isTokenExpired(now, 3600));
        assertTrue(AuthRepository.Companion.isTokenExpired("2000-01-01 00:00:00", 3600));
        assertTrue(AuthRepository.Companion.isTokenExpired(null, 3600));
    }
}
