/*
 * Shared setup and helpers for the ASM tests. setUp empties the keystore and the key database,
 * gives the app a detected fingerprint sensor with one enrolled finger, and installs the caller
 * package with its certificate. The helpers build request JSON and start ASMActivity with that
 * package as its caller. They also advance the main looper and parse the JSON reply that the
 * activity finishes with. Tests use them in the order start, act on the stage, then reply.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;

import standin.AndroidKeyStoreStandIn;
import standin.FidoServer;

/** Starts the ASM with a request intent built as the FIDO client builds it, and reads its reply. */
public abstract class AsmTestBase {
    /**
     * This is the package name the ASM sees as its caller; setUp installs it signed with
     * CALLER_CERT.
     */
    static final String CALLER = "com.example.rp";
    /** The calling app's signing certificate (self-signed, made for the tests); its SHA-1 becomes the facet ID. */
    static final String CALLER_CERT = "MIIBRTCB66ADAgECAghyCQiaVdbxFDAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtUZXN0IENhbGxlcjAgFw0yNjEyMTYxMDQ0NTdaGA8yMTI2MTEyMjEwNDQ1N1owFjEUMBIGA1UEAxMLVGVzdCBDYWxsZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR8uyov950eQE5ATlBfkf3ppPz7u9u6rCx5mWkK7mZCsfjiYzKlhKiTbKdiz6E1jbQejmRr8WoiB6oNHq/HxARroyEwHzAdBgNVHQ4EFgQUmBXr9bKdZMWG+DILS2Tyz3x8Uq0wCgYIKoZIzj0EAwIDSQAwRgIhAJMXku+mrtjSMJk/9+vP8uyrpNMhvKMnjHdVtjXlpoAbAiEA5ynSHPo98X8t5+ksvqzQFxMWzA9fp2SAOVUD1fz6Zws=";
    /**
     * This is the appID in every request, which GetRegistrations replies report back.
     */
    static final String APP = "https://rp.example/facets";

    Application app;
    /**
     * This shadow sits behind the app's FingerprintManager; tests report matches, failures and the
     * enrolled count through it.
     */
    ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        // The keystore provider is installed before getInstance so that "AndroidKeyStore" resolves
        // under Robolectric. Entries left by earlier tests are deleted so that size and alias
        // checks see only this test's keys.
        AndroidKeyStoreStandIn.install();
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        for (String alias : Collections.list(keys.aliases())) {
            keys.deleteEntry(alias);
        }
        app = RuntimeEnvironment.getApplication();
        // the ASM's database is a process-wide singleton that outlives each test's application
        AsmDatabase.getInstance(app).getWritableDatabase().delete("key_information", null, null);
        // The permission, the hardware flag and one enrolled finger let the fingerprint stage
        // start. A test sets the enrolled count to 0 to reach the settings path instead.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        // Installing the package with this signature lets the calling package set in start resolve
        // to a certificate.
        caller.signatures = new Signature[]{new Signature(Base64.decode(CALLER_CERT, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(caller);
    }

    static String request(String type, int index, String args) {
        // For example, request("GetInfo", 0, null) gives
        // {"asmVersion":{"major":1,"minor":0},"requestType":"GetInfo","authenticatorIndex":0}. A
        // null args value drops the field rather than writing null.
        return "{\"asmVersion\":{\"major\":1,\"minor\":0},\"requestType\":\"" + type + "\",\"authenticatorIndex\":" + index
                + (args == null ? "" : ",\"args\":" + args) + "}";
    }

    static String register(String user) {
        // Register args for APP and the given username, with a fixed final challenge and
        // attestation type.
        return "{\"appID\":\"" + APP + "\",\"username\":\"" + user + "\",\"finalChallenge\":\"fc\",\"attestationType\":15880}";
    }

    /** Starts the ASM for a result, with the extras GetInfoAsmService.buildIntent gives. */
    ActivityController<ASMActivity> start(String action, String message, String fidoType, String user) {
        // The component is set explicitly, so the action decides only how the ASM treats the
        // intent and not which activity starts. nextFidoType is put as an explicit null String.
        Intent intent = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).setType("application/fido.uaf_asm+json")
                .putExtra("message", message).putExtra("userName", user).putExtra("fidoType", fidoType)
                .putExtra("nextFidoType", (String) null).setComponent(new ComponentName(app, ASMActivity.class));
        ActivityController<ASMActivity> controller = Robolectric.buildActivity(ASMActivity.class, intent);
        // The calling package is set before create, so a caller lookup in any lifecycle callback
        // sees CALLER.
        shadowOf(controller.get()).setCallingPackage(CALLER);
        // The controller is returned resumed, so tests can still pause, stop or restart it.
        return controller.create().start().resume();
    }

    ASMActivity start(String message, String fidoType, String user) {
        return start("org.fidoalliance.intent.FIDO_OPERATION", message, fidoType, user).get();
    }

    static void idle(int seconds) {
        // Advances the main looper's clock and runs any posted or delayed work due within that
        // span, such as the stage's 30-second time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static JsonObject reply(Activity activity) {
        // One second of looper time lets the activity finish. Every ASM reply comes with RESULT_OK
        // whatever its statusCode, and the JSON is in the message extra.
        idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JsonParser.parseString(shadowOf(activity).getResultIntent().getStringExtra("message")).getAsJsonObject();
    }

    /** Registers the user with a fingerprint and returns its key ID. */
    String registered(String user) {
        ASMActivity asm = start(request("Register", 0, register(user)), null, user);
        fingerprints.authenticationSucceeds();
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        // The first key_information row is the new key only if the table was empty before. A test
        // that registers twice gets the older key's ID.
        return AsmDatabase.getInstance(app).query("SELECT * FROM key_information").get(0).getKeyId();
    }

    static void enter(ASMActivity asm, String pin) {
        for (char digit : pin.toCharArray()) {
            // Keys are found by tag rather than by position, because the keypad can reshuffle its
            // digits.
            asm.passcodeView.keyPadView.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    static boolean logged() {
        // The stream runs under the list's own lock so that it does not read the list while a
        // request is being added.
        synchronized (FidoServer.requests) {
            // Returns true once any recorded request went to the SDK error-trace path with code=4,
            // the status that OpenSettings is refused with.
            return FidoServer.requests.stream().anyMatch(r -> r.contains("/trace/v10/sdk/error") && r.contains("code=4"));
        }
    }
}
