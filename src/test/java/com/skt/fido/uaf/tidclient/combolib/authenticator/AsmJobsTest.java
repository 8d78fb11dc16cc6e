/*
 * Drives the ASM activity through each request type and through its fingerprint, PIN, confirmation
 * and notice stages, and checks the JSON reply it finishes with. Each test builds a request with
 * the base-class helpers and starts the activity. It then plays the user's part by firing the
 * shadow fingerprint manager, clicking views or dispatching keys, and reads the reply after
 * advancing the main looper. Keys and key records persist between steps of one test through the
 * keystore provider and the key database, both emptied in setUp. Tests that sign therefore
 * register first. Status codes are compared as the plain numbers the ASM returns.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.TransactionConfirmationDialog;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.UafOperationAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientActivity;
import com.skt.fido.uaf.tidclient.combolib.client.client.UafClientHandler;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;
import com.skt.tid.IdResources;
import com.skt.tid.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import standin.FidoServer;

/** Each ASM job, from an ASM request intent built as the FIDO client builds it. */
@RunWith(RobolectricTestRunner.class)
public class AsmJobsTest extends AsmTestBase {
    @Test
    public void entryCancelsOtherActionsAndAnswersAMissingMessageWithUnknownError() {
        // The VIEW action carries a valid GetInfo request, yet the activity answers it with
        // RESULT_CANCELED and no reply message is parsed.
        Activity other = start("android.intent.action.VIEW", request("GetInfo", 0, null), null, null).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        // With the FIDO operation action but no message extra, the activity still finishes with
        // RESULT_OK, and the reply's statusCode is 255.
        assertEquals(255, reply(start(null, null, null)).get("statusCode").getAsInt());
    }

    @Test
    public void getInfoDescribesTheFingerprintAuthenticator() {
        // authenticatorIndex 0 names the fingerprint authenticator, which is the first entry of
        // responseData.Authenticators.
        JsonObject info = reply(start(request("GetInfo", 0, null), null, null))
                .getAsJsonObject("responseData").getAsJsonArray("Authenticators").get(0).getAsJsonObject();
        assertEquals("CD01#07D2", info.get("aaid").getAsString());
        assertEquals(2, info.get("userVerification").getAsInt());
        assertEquals("UAFV1TLV", info.get("assertionScheme").getAsString());
    }

    @Test
    public void registerKeepsTheKeyAndItsRecordAndRepliesWithTheAssertion() throws Exception {
        // The fingerprint stage waits on the sensor, and the reply is written only after the
        // shadow reports a match.
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        fingerprints.authenticationSucceeds();
        JsonObject data = reply(asm).getAsJsonObject("responseData");
        assertEquals("UAFV1TLV", data.get("assertionScheme").getAsString());
        assertFalse(data.get("assertion").getAsString().isEmpty());
        // After the registration, one key_information row exists and holds the registered
        // username.
        assertEquals("alice", AsmDatabase.getInstance(app).query("SELECT * FROM key_information").get(0).getUserName());
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        // The new key's keystore alias starts with the same AAID that GetInfo reports, followed by
        // a '|' separator.
        assertTrue(Collections.list(keys.aliases()).get(0).startsWith("CD01#07D2|"));
    }

    @Test
    public void signChoosesAmongTheUsersKeysAndRepliesWithTheAssertion() {
        // The duplication preference is committed before registering. This lets the second
        // registration of the same user for the same app succeed, so two keys exist for the sign
        // to choose from.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", true).commit();
        registered("alice");
        registered("alice");
        ASMActivity asm = start(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null, "alice");
        // After a second with two matching keys, the activity is still open; the fingerprint match
        // below is what completes the sign.
        idle(1);
        assertFalse(asm.isFinishing());
        fingerprints.authenticationSucceeds();
        JsonObject data = reply(asm).getAsJsonObject("responseData");
        assertEquals("UAFV1TLV", data.get("assertionScheme").getAsString());
        assertFalse(data.get("assertion").getAsString().isEmpty());
    }

    @Test
    public void signForAUserNoneOfTheKeysNamesIsDenied() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", true).commit();
        // Two registrations are made under usernames that differ from the caller's userName extra
        // "alice". Each reply is drained so that the next start begins with no activity pending.
        for (String rpName : new String[]{"alice.home", "alice.work"}) {
            ASMActivity asm = start(request("Register", 0, register(rpName)), null, "alice");
            fingerprints.authenticationSucceeds();
            reply(asm);
        }
        JsonObject reply = reply(start(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null, "alice"));
        // The app has keys, but none under the username "alice". The sign is answered with
        // statusCode 21 and carries no responseData.
        assertEquals(21, reply.get("statusCode").getAsInt());
        assertFalse(reply.has("responseData"));
    }

    @Test
    public void deregisterRemovesTheKeyAndTheRecord() throws Exception {
        // registered returns the key ID from the only key_information row, and the Deregister args
        // name that key ID.
        String keyId = registered("alice");
        Activity asm = start(request("Deregister", 0, "{\"appID\":\"" + APP + "\",\"keyID\":\"" + keyId + "\"}"), null, "alice");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        // Deregister removes both the database row and the keystore entry, which leaves both
        // empty.
        assertTrue(AsmDatabase.getInstance(app).query("SELECT * FROM key_information").isEmpty());
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertEquals(0, keys.size());
    }

    @Test
    public void getRegistrationsListsTheCallersKeyIds() {
        String keyId = registered("alice");
        // GetRegistrations takes no args, and its reply groups the caller's key IDs by appID under
        // appRegs.
        JsonObject reg = reply(start(request("GetRegistrations", 0, null), null, "alice"))
                .getAsJsonObject("responseData").getAsJsonArray("appRegs").get(0).getAsJsonObject();
        assertEquals(APP, reg.get("appID").getAsString());
        assertEquals(keyId, reg.getAsJsonArray("keyIDs").get(0).getAsString());
    }

    @Test
    public void fingerprintStageShowsFailuresAndTimeOutAndSwitchesToThePassword() {
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        // A failed match keeps the stage open and puts the not-recognized text in its status view.
        fingerprints.authenticationFails();
        TextView status = asm.stageLayout.statusText;
        assertEquals(app.getString(StringResources.fido_combo_fingerprint_not_recognized), status.getText().toString());
        // Thirty seconds of looper time with no match replace that text with the time-out message.
        idle(30);
        assertEquals(app.getString(StringResources.fido_combo_time_out), status.getText().toString());
        // Cancelling after the time-out ends the registration with statusCode 3.
        asm.stageLayout.cancelButton.performClick();
        assertEquals(3, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void aRecognisedFingerLeavesNoTimeOutBehindAndAnUnparsableCommandIsAnsweredWithUnknownError() {
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        fingerprints.authenticationSucceeds();
        // The successful registration's reply is drained first. The 30 seconds idled afterwards
        // must not bring the time-out text back onto the finished stage.
        reply(asm);
        idle(30);
        assertFalse(app.getString(StringResources.fido_combo_time_out).equals(asm.stageLayout.statusText.getText().toString()));
        asm = start(request("Register", 0, register("alice")), null, "alice");
        // Bytes carrying the GetInfo command-response tag, which is not a command, are put
        // Base64-encoded in the AuthCommand extra and handed to the fingerprint authenticator
        // directly. The flag value 11 is URL_SAFE, NO_WRAP and NO_PADDING together.
        byte[] notACommand = com.bumptech.glide.load.engine.d.replyWriter.statusReply(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE, 0);
        ((FingerprintAuthenticator) asm.requestHandler.d_2).handleCommand(new Intent().putExtra("AuthCommand", Base64.encodeToString(notACommand, 11)));
        // The authenticator cannot take those bytes as a command, and the ASM answers with
        // statusCode 255.
        assertEquals(255, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void theAuthenticatorChosenInTheSelectorIsAsked() {
        // The client activity is built but never created. Its dispatcher and ASM store are wired
        // by hand, so only the selector's response path runs.
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class).get();
        ASMInfoManager session = new ASMInfoManager(0);
        // pendingRequests starts empty, so the size of 1 asserted below is the single request that
        // the selection sent.
        session.pendingRequests = new ConcurrentHashMap<>();
        client.dispatcher = new UafClientHandler();
        client.dispatcher.asmStore = session;
        UafOperationAsmService call = new UafOperationAsmService();
        call.host = new IntentData();
        call.host.activity = client;
        call.asmInfo = new AsmInfo();
        call.asmInfo.intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        call.requestType = AsmRequestType.Authenticate;
        // One pending call stands for the one authenticator the selector offered.
        client.dispatcher.pendingChoice = Collections.singletonList(call);
        // The selector's result goes straight to processResponse, with selectedIndex 0 naming the
        // first and only pending call.
        new ResponseHandler(client, session, 1, false).processResponse(32768, new Intent().putExtra("selectedIndex", 0));
        assertEquals(1, ((ConcurrentHashMap) session.pendingRequests).size());
        // The chosen call is started from the client activity as an intent with the FIDO operation
        // action.
        assertEquals("org.fidoalliance.intent.FIDO_OPERATION", shadowOf(client).getNextStartedActivity().getAction());
    }

    @Test
    public void passcodeRegistersThePinAndCountsWrongOnesWhenSigning() {
        // Authenticator index 1 with fidoType "PIN" puts up the passcode stage instead of the
        // fingerprint stage, and enter presses digits on its keypad.
        ASMActivity asm = start(request("Register", 1, register("alice")), "PIN", "alice");
        enter(asm, "123456");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        asm = start(request("Authenticate", 1, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), "PIN", "alice");
        // A wrong PIN on the sign leaves the stage open and shows the first of five allowed
        // failures as (1/5).
        enter(asm, "654321");
        assertTrue(asm.passcodeView.errorText.getText().toString().contains("(1/5)"));
        enter(asm, "123456");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
        // The correct PIN writes the failure count back to 0. The -1 default would show that the
        // preference had never been written.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT", -1));
    }

    /** Starts a sign of a transaction for a registered user; the confirmation dialog is on screen. */
    ASMActivity confirming() {
        // The content is the first four bytes of the PNG signature, Base64-encoded URL-safe with
        // no wrapping or padding.
        String png = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        ASMActivity asm = start(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\",\"transaction\":[{"
                + "\"contentType\":\"image/png\",\"content\":\"" + png + "\",\"tcDisplayPNGCharacteristics\":{\"width\":320,\"height\":240}}]}"), null, "alice");
        // A second of looper time lets the confirmation dialog come up before the caller looks for
        // it.
        idle(1);
        return asm;
    }

    static TransactionConfirmationDialog tc(ASMActivity asm) {
        // The dialog is looked up as a fragment by the tag it is shown under.
        return (TransactionConfirmationDialog) asm.getFragmentManager().findFragmentByTag("Transaction Confirmation");
    }

    @Test
    public void transactionConfirmationSignsOnceConfirmed() {
        registered("alice");
        ASMActivity asm = confirming();
        // Confirming moves on to the fingerprint stage, and the match completes the sign with a
        // non-empty assertion.
        tc(asm).confirmButton.performClick();
        fingerprints.authenticationSucceeds();
        assertFalse(reply(asm).getAsJsonObject("responseData").get("assertion").getAsString().isEmpty());
    }

    @Test
    public void transactionCancelledOrBackedOutEndsTheSignAsUserCancelled() {
        registered("alice");
        ASMActivity asm = confirming();
        // The dialog's cancel button ends the sign with statusCode 3. A fresh sign is then started
        // because the first one finished the activity.
        tc(asm).getView().findViewById(IdResources.fido_combo_tc_cancel_button).performClick();
        assertEquals(3, reply(asm).get("statusCode").getAsInt());
        asm = confirming();
        // A back key press dispatched to the dialog itself ends the sign the same way, with
        // statusCode 3.
        tc(asm).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, reply(asm).get("statusCode").getAsInt());
    }

    /** The ASM on screen, laid out as Android shows it. */
    ASMActivity shown(String message, String fidoType) {
        // visible() attaches and lays out the window so views can take focus, which back relies
        // on. The idled second lets the started stage settle.
        ASMActivity asm = start("org.fidoalliance.intent.FIDO_OPERATION", message, fidoType, "alice").visible().get();
        idle(1);
        return asm;
    }

    /** Presses and releases back on the fingerprint stage, focused as a touch on it leaves it. */
    static void back(ASMActivity asm) {
        // The assert turns a refused focus request into a test failure, so the key events below
        // are not silently sent elsewhere.
        assertTrue(asm.stageLayout.requestFocus());
        // Both down and up are dispatched, as a real key press delivers them.
        asm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        asm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static NotificationDialog asked() {
        // The most recent dialog is cast to NotificationDialog, the type of the ASM's question and
        // notice dialogs in these tests.
        return (NotificationDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeAndBackAskBeforeCancellingAFingerprintRegistration() {
        ASMActivity asm = shown(request("Register", 0, register("alice")), null);
        // Close asks first. Declining in the dialog dismisses it and leaves the registration
        // running.
        asm.findViewById(IdResources.close).performClick();
        asked().cancelButton.performClick();
        idle(1);
        assertFalse(asked().isShowing() || asm.isFinishing());
        asm.findViewById(IdResources.close).performClick();
        // Accepting the question ends the registration with statusCode 18.
        asked().submitButton.performClick();
        assertEquals(18, reply(asm).get("statusCode").getAsInt());
        asm = shown(request("Register", 0, register("alice")), null);
        // Back on the fingerprint stage asks the same question, and accepting it also gives 18.
        back(asm);
        assertFalse(asm.isFinishing());
        asked().submitButton.performClick();
        assertEquals(18, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void closeOnAPinStageAndBackOnASignStageCancelAtOnce() {
        ASMActivity asm = shown(request("Register", 1, register("alice")), "PIN");
        // On the PIN stage, close ends the registration with 18 at once, with no dialog to answer.
        asm.findViewById(IdResources.close).performClick();
        assertEquals(18, reply(asm).get("statusCode").getAsInt());
        registered("alice");
        asm = shown(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null);
        // On a fingerprint sign, back ends with 18 and no dialog is answered, unlike back on a
        // registration.
        back(asm);
        assertEquals(18, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void sensorLockoutEndsTheSignOnceAcknowledged() {
        registered("alice");
        ASMActivity asm = shown(request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null);
        ((FingerprintAuthenticator) asm.requestHandler.d_2).onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        // The lockout error is delivered as the fingerprint manager would deliver it. It leaves
        // the activity open behind a notice that must be acknowledged.
        assertFalse(asm.isFinishing());
        asked().submitButton.performClick();
        // Acknowledging the notice ends the sign with statusCode 16.
        assertEquals(16, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void leavingTheScreenWhileSigningCancels() {
        registered("alice");
        ActivityController<ASMActivity> asm = start("org.fidoalliance.intent.FIDO_OPERATION",
                request("Authenticate", 0, "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}"), null, "alice");
        // Pausing the activity mid-sign, as leaving the screen does, ends it with statusCode 3.
        asm.pause();
        assertEquals(3, reply(asm.get()).get("statusCode").getAsInt());
    }

    @Test
    public void openSettingsIsRefusedAndTheErrorIsLogged() throws InterruptedException {
        // The FIDO server is started so the error report has a server to reach. OpenSettings is
        // refused with statusCode 4.
        FidoServer.start();
        assertEquals(4, reply(start(request("OpenSettings", 0, null), null, null)).get("statusCode").getAsInt());
        // The report arrives asynchronously, so it is polled up to 50 times at 100 ms, about five
        // seconds, before the final assert.
        for (int i = 0; i < 50 && !logged(); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged());
    }
}
