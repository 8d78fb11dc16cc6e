/*
 * Checks the rules that the ASM jobs depend on: how the passcode stage counts wrong PINs, stores
 * the PIN and reshuffles its keypad; how a sign rejects a key handle altered in the database; how
 * back asks before cancelling a registration; and how a registration resumes after a finger is
 * enrolled in the settings. Each test goes through the base-class helpers. It then reads the
 * reply, the key database and the keystore to see what a step left behind.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyStore;
import java.security.MessageDigest;

/** The rules the ASM jobs rest on: PIN failure counting, key-handle matching, back and restart. */
@RunWith(RobolectricTestRunner.class)
public class AsmRulesTest extends AsmTestBase {
    /**
     * Sign args for APP with a fixed final challenge, shared by every test here that
     * authenticates.
     */
    static final String SIGN = "{\"appID\":\"" + APP + "\",\"finalChallenge\":\"fc2\"}";

    @Test
    public void fifthWrongPinResetsTheKeyAndAnswersPinFailureCount() throws Exception {
        ASMActivity asm = start(request("Register", 1, register("alice")), "PIN", "alice");
        // The PIN is registered first so that the sign below has a stored passcode to compare
        // against.
        enter(asm, "123456");
        reply(asm);
        asm = start(request("Authenticate", 1, SIGN), "PIN", "alice");
        // Five wrong PINs reach the limit that the stage counts as (n/5). The fifth one puts up a
        // notice that must be acknowledged before the reply is written.
        for (int i = 0; i < 5; i++) {
            enter(asm, "000000");
        }
        ((NotificationDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        // The reply is statusCode 28, and the registration is wiped: no key_information row and no
        // keystore entry remain.
        assertEquals(28, reply(asm).get("statusCode").getAsInt());
        assertTrue(AsmDatabase.getInstance(app).query("SELECT * FROM key_information").isEmpty());
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        keys.load(null);
        assertEquals(0, keys.size());
    }

    @Test
    public void pinIsKeptSaltedAndAPinKeptUnsaltedStillSigns() throws Exception {
        ASMActivity asm = start(request("Register", 1, register("alice")), "PIN", "alice");
        enter(asm, "123456");
        reply(asm);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // This is the bare SHA-256 of the PIN, Base64 with no wrapping. The stored value must
        // differ from it, so the PIN is not kept as a plain hash.
        String unsalted = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest("123456".getBytes()), Base64.NO_WRAP);
        assertFalse(unsalted.equals(prefs.getString("KEY_PASSCODE_PREF_KEY", null)));
        // Overwriting the stored value with that bare hash gives a PIN kept in the older form, and
        // the sign below must still accept 123456 against it.
        prefs.edit().putString("KEY_PASSCODE_PREF_KEY", unsalted).commit();
        asm = start(request("Authenticate", 1, SIGN), "PIN", "alice");
        enter(asm, "123456");
        assertEquals(0, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void keypadReshufflesItsDigitsAndDeletesTheLastOne() {
        ASMActivity asm = start(request("Register", 1, register("alice")), "PIN", "alice");
        android.view.View pad = asm.passcodeView.keyPadView;
        java.util.List<Object> before = new java.util.ArrayList<>(), after = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Each digit key is found by its tag and its view ID is recorded, which captures the
            // keypad order before and after the reshuffle.
            before.add(pad.findViewWithTag(String.valueOf(i)).getId());
        }
        pad.findViewById(com.skt.tid.IdResources.reArrangement).performClick();
        for (int i = 0; i < 10; i++) {
            after.add(pad.findViewWithTag(String.valueOf(i)).getId());
        }
        assertFalse(before.equals(after)); // each digit on another key (the odds of the same order are 1 in 3.6 million)
        // Typing 12345, pressing delete, then typing 99 leaves 123499. The sign below succeeds
        // with 123499, which shows that delete removed only the last digit.
        enter(asm, "12345");
        pad.findViewById(com.skt.tid.IdResources.delete).performClick();
        enter(asm, "99");
        reply(asm);
        ASMActivity sign = start(request("Authenticate", 1, SIGN), "PIN", "alice");
        enter(sign, "123499");
        assertEquals(0, reply(sign).get("statusCode").getAsInt());
    }

    @Test
    public void keyHandleWithAnotherAccessTokenIsDenied() {
        registered("alice");
        // The handle is decoded with the flags it is stored with, where 11 is URL_SAFE, NO_WRAP
        // and NO_PADDING. Flipping the lowest bit of its first byte changes the handle but keeps
        // its length.
        byte[] handle = Base64.decode(AsmDatabase.getInstance(app).query("SELECT * FROM key_information").get(0).getKeyHandle(), 11);
        handle[0] ^= 1;
        ContentValues values = new ContentValues();
        values.put("keyhandle", Base64.encodeToString(handle, 11));
        // The update has no WHERE clause, so it rewrites every row; only one row exists here.
        AsmDatabase.getInstance(app).getWritableDatabase().update("key_information", values, null, null);
        // A sign that meets the altered key handle is answered with statusCode 12.
        assertEquals(12, reply(start(request("Authenticate", 0, SIGN), null, "alice")).get("statusCode").getAsInt());
    }

    @Test
    public void backDuringRegistrationAsksFirstThenCancels() {
        ASMActivity asm = start(request("Register", 0, register("alice")), null, "alice");
        // onBackPressed puts up a question instead of finishing, and accepting it gives statusCode
        // 3.
        asm.onBackPressed();
        assertFalse(asm.isFinishing());
        ((NotificationDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        assertEquals(3, reply(asm).get("statusCode").getAsInt());
    }

    @Test
    public void registrationGoesOnOnceAFingerIsEnrolledInTheSettings() {
        // With no enrolled fingerprint, starting a registration sends the user to the security
        // settings.
        fingerprints.setDefaultFingerprints(0);
        ActivityController<ASMActivity> asm = start("org.fidoalliance.intent.FIDO_OPERATION", request("Register", 0, register("alice")), null, "alice");
        assertEquals("android.settings.SECURITY_SETTINGS", shadowOf(asm.get()).getNextStartedActivity().getAction());
        fingerprints.setDefaultFingerprints(1);
        // Once a finger is enrolled, stopping and restarting the activity resumes the
        // registration, and a match completes it with statusCode 0.
        asm.pause().stop().restart();
        fingerprints.authenticationSucceeds();
        assertEquals(0, reply(asm.get()).get("statusCode").getAsInt());
    }
}
