package com.skt.fido.uaf.tidclient.combolib.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.TransactionConfirmationDialog;
import com.skt.tid.StringResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;

import standin.AndroidKeyStoreStandIn;
import standin.FidoServer;

/** Each ASM job, from an ASM request intent built as the FIDO client builds it. */
@RunWith(RobolectricTestRunner.class)
public class AsmJobsTest {
    static final String CALLER = "com.example.rp";
    static final String CALLER_CERT = "MIIBGjCBwaADAgECAghMTlVkCkbpVTAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtUZXN0IENhbGxlcjAgFw0yNjEyMTYxMDUyMjdaGA8yMTI2MTEyMjEwNTIyN1owFjEUMBIGA1UEAxMLVGVzdCBDYWxsZXIwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARnfGDJVeG8lZy65pvZqBb3IPVS1DL1Tpb5wqrFpRxDEt+qHzRU4aFGMSLXFz1NE+O6GRMgtK6Yt3E4Bb8ezjqnMAoGCCqGSM49BAMCA0gAMEUCIHR2TqixJgkYUHpE0/Sa1UWAaLeM6Okkw70NtnFT2dDUAiEAgJzBF/8mnp9Mgn4VAXoJIkO17fOFswO7bJCj5WO4W8I=";
    static final String APP = "https://rp.example/facets";

    Application app;
    FingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        for (String alias : Collections.list(keys.aliases())) {
            keys.deleteEntry(alias);
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        fingerprints = app.getSystemService(FingerprintManager.class);
        shadowOf(fingerprints).setIsHardwareDetected(true);
        shadowOf(fingerprints).setDefaultFingerprints(1);
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        caller.signatures = new Signature[]{new Signature(Base64.decode(CALLER_CERT, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(caller);
    }

    static String request(String type, int index, String args) {
        return "{\"asmVersion\":{\"major\":1,\"minor\":0},\"requestType\":\"" + type + "\",\"authenticatorIndex\":" + index
                + (args == null ? "" : ",\"args\":" + args) + "}";
    }

    static String register(String user) {
        return "{\"appID\":\"" + APP + "\",\"username\":\"" + user + "\",\"finalChallenge\":\"fc\",\"attestationType\":15880}";
    }

    /** Starts the ASM for a result, with the extras GetInfoAsmService.buildIntent gives. */
    ActivityController<ASMActivity> start(String action, String message, String fidoType, String user) {
        Intent intent = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).setType("application/fido.uaf_asm+json")
                .putExtra("message", message).putExtra("userName", user).putExtra("fidoType", fidoType)
                .putExtra("nextFidoType", (String) null).setComponent(new ComponentName(app, ASMActivity.class));
        ActivityController<ASMActivity> controller = Robolectric.buildActivity(ASMActivity.class, intent);
        shadowOf(controller.get()).setCallingPackage(CALLER);
        return controller.create().start().resume();
    }

    ASMActivity start(String message, String fidoType, String user) {
        return start("org.fidoalliance.intent.FIDO_OPERATION", message, fidoType, user).get();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static JsonObject reply(Activity activity) {
        idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return JsonParser.parseString(shadowOf(activity).getResultIntent().getStringExtra("message")).getAsJsonObject();
    }

    /** Registers the user with a fingerprint and returns its key ID. */
    String registered(String user) {
        ASMActivity asm = start(request("Register", 0, register(user)), null, user);
        shadowOf(fingerprints).authenticationSucceeds();
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        return AsmDatabase.getInstance(app).query("SELECT * FROM key_information").get(0).getKeyId();
    }

    @Test
    public void entryCancelsOtherActionsAndAnswersAMissingMessageWithUnknownError() {
        Activity other = start("android.intent.action.VIEW", request("GetInfo", 0, null), null, null).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertEquals(255, reply(start(null, null, null)).get("statusCode").getAsInt());
    }

    @Test
    public void getInfoDescribesTheFingerprintAuthenticator() {
        JsonObject info = reply(start(request("GetInfo", 0, null), null, null))
                .getAsJsonObject("responseData").getAsJsonArray("Authenticators").get(0).getAsJsonObject();
        assertEquals("CD01#07D2", info.get("aaid").getAsString());
        assertEquals(2, info.get("userVerification").getAsInt());
        assertEquals("UAFV1TLV", info.get("assertionScheme").getAsString());
    }

    @Test
    public void registerKeepsTheKeyAndItsRecordAndRepliesWithTheAssertion() throws Exception {
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        shadowOf(fingerprints).authenticationSucceeds();
        JsonObject data = reply(asm).getAsJsonObject("responseData");
        assertEquals("UAFV1TLV", data.get("assertionScheme").getAsString());
        assertFalse(data.get("assertion").getAsString().isEmpty());
        assertEquals("alice", AsmDatabase.getInstance(app).query("SELECT * FROM key_information").get(0).getUserName());
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertTrue(Collections.list(keys.aliases()).get(0).startsWith("CD01#07D2|"));
    }

    @Test
    public void signChoosesAmongTheUsersKeysAndRepliesWithTheAssertion() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", true).commit();
        registered("alice");
        registered("alice");
        ASMActivity asm = start(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null, "alice");
        shadowOf(fingerprints).authenticationSucceeds();
        JsonObject data = reply(asm).getAsJsonObject("responseData");
        assertEquals("UAFV1TLV", data.get("assertionScheme").getAsString());
        assertFalse(data.get("assertion").getAsString().isEmpty());
    }

    @Test
    public void deregisterRemovesTheKeyAndTheRecord() throws Exception {
        String keyId = registered("alice");
        Activity asm = start(request("Deregister", 0, "{\"appID\":\"" + APP + "\",\"keyID\":\"" + keyId + "\"}"), null, "alice");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        assertTrue(AsmDatabase.getInstance(app).query("SELECT * FROM key_information").isEmpty());
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertEquals(0, keys.size());
    }

    @Test
    public void getRegistrationsListsTheCallersKeyIds() {
        String keyId = registered("alice");
        JsonObject reg = reply(start(request("GetRegistrations", 0, null), null, "alice"))
                .getAsJsonObject("responseData").getAsJsonArray("appRegs").get(0).getAsJsonObject();
        assertEquals(APP, reg.get("appID").getAsString());
        assertEquals(keyId, reg.getAsJsonArray("keyIDs").get(0).getAsString());
    }

    @Test
    public void fingerprintStageShowsFailuresAndTimeOutAndSwitchesToThePassword() {
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        shadowOf(fingerprints).authenticationFails();
        TextView status = asm.stageLayout.statusText;
        assertEquals(app.getString(StringResources.fido_combo_fingerprint_not_recognized), status.getText().toString());
        idle(30);
        assertEquals(app.getString(StringResources.fido_combo_time_out), status.getText().toString());
        asm.stageLayout.cancelButton.performClick();
        assertEquals(3, reply(asm).get("statusCode").getAsInt());
    }

    static void enter(ASMActivity asm, String pin) {
        for (char digit : pin.toCharArray()) {
            asm.passcodeView.keyPadView.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    @Test
    public void passcodeRegistersThePinAndCountsWrongOnesWhenSigning() {
        ASMActivity asm = start(request("Register", 1, register("alice")), "PIN", "alice");
        enter(asm, "123456");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        asm = start(request("Authenticate", 1, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), "PIN", "alice");
        enter(asm, "654321");
        assertTrue(asm.passcodeView.errorText.getText().toString().contains("(1/5)"));
        enter(asm, "123456");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT", -1));
    }

    @Test
    public void transactionConfirmationSignsOnceConfirmed() {
        registered("alice");
        String png = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        ASMActivity asm = start(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\",\"transaction\":[{"
                + "\"contentType\":\"image/png\",\"content\":\"" + png + "\",\"tcDisplayPNGCharacteristics\":{\"width\":320,\"height\":240}}]}"), null, "alice");
        idle(1);
        ((TransactionConfirmationDialog) asm.getFragmentManager().findFragmentByTag("Transaction Confirmation")).confirmButton.performClick();
        shadowOf(fingerprints).authenticationSucceeds();
        assertFalse(reply(asm).getAsJsonObject("responseData").get("assertion").getAsString().isEmpty());
    }

    @Test
    public void leavingTheScreenWhileSigningCancels() {
        registered("alice");
        ActivityController<ASMActivity> asm = start("org.fidoalliance.intent.FIDO_OPERATION",
                request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null, "alice");
        asm.pause();
        assertEquals(3, reply(asm.get()).get("statusCode").getAsInt());
    }

    @Test
    public void openSettingsIsRefusedAndTheErrorIsLogged() throws InterruptedException {
        FidoServer.start();
        assertEquals(4, reply(start(request("OpenSettings", 0, null), null, null)).get("statusCode").getAsInt());
        for (int i = 0; i < 50 && !logged(); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged());
    }

    static boolean logged() {
        synchronized (FidoServer.requests) {
            return FidoServer.requests.stream().anyMatch(r -> r.contains("/trace/v10/sdk/error") && r.contains("code=4"));
        }
    }
}
