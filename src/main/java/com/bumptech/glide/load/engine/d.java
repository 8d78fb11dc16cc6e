/*
 * Serves a fingerprint-backed FIDO UAF stack in roles chosen by the kind value passed to a
 * constructor: an ASM request router, a key and fingerprint helper for the authenticator, and an
 * error-log upload step. The router g turns a JSON ASM request into a nested TLV command built
 * with tlv. w then either hands that command to FingerprintAuthenticator through commandIntent or
 * finishes the activity with a JSON reply. The statics parse those commands and build signed data
 * and replies. The kind-16 constructor must run before counters, because it fills the shared
 * static SharedPreferences that counters reads.
 */
package com.bumptech.glide.load.engine;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorFieldTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.PublicKeyAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.SignatureAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.UafProtocolTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.AsmException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ByteArrayPair;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.SignRequest;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation.AsmRequest;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation.AsmResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorConstants;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Assertion;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Attestation;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Counters;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.KeyRecord;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Metadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.exception.UafException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper.PlatformInfoHolder;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv.TlvField;
import com.skt.fido.uaf.tidclient.uafmessage.transport.common.TransportMessage;
import com.skt.fido.uaf.tidclient.util.ByteUtils;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The ASM's request router (kind 15: b_2 the ASMActivity, c_2 the response parser, d_2 the
 * FingerprintAuthenticator) and the authenticator's key store and fingerprint reader (built by
 * FingerprintAuthenticator: b_2 the FingerprintManager, c_2 the running CancellationSignal, d_2 the
 * Context). The statics build and parse the UAF TLV of commands, key registration data, signed
 * data and replies, and keep the keys in AndroidKeyStore under "aaid|keyID".
 */
public final class d {
    /** The TLV reply writer (c kind 21) shared with the ASM. */
    public static com.google.firebase.platforminfo.c replyWriter;

    /**
     * Fixed at construction and selects which of the roles below the instance plays; the untyped
     * fields b_2 to e_2 mean different things per kind and are cast back on each use.
     */
    public final int a_2;
    public Object b_2;
    public Object c_2;
    public Object d_2;
    /**
     * Only the kind-16 constructor sets this, to the FingerprintAuthenticator that readFingerprint
     * registers as the callback receiver.
     */
    public Object e_2;

    /**
     * Only the kind is stored here; b_2, c_2 and d_2 stay null until the owner assigns them, and g
     * and w cast them without checks.
     */
    public d(int kind, boolean unused) {
        this.a_2 = kind;
    }

    /** Kind 19: the sign-in SDK's error-log upload (b_2 the batch, c_2 its SsoCommon, d_2 the resend holder). */
    public d(Object convertData, Object ssoCommon, Object failCallback, int kind) {
        this.a_2 = kind;
        this.b_2 = convertData;
        this.c_2 = ssoCommon;
        this.d_2 = failCallback;
    }

    /** Kind 19: the batch was accepted, so its rows are deleted and the sender goes on with the rest. */
    public void j() {
        // The batch's row IDs are joined with commas, so IDs 3, 5 and 9 become "3,5,9", and that
        // string identifies the rows the task removes.
        com.skt.tid.common.SsoCommon sso = (com.skt.tid.common.SsoCommon) c_2;
        String ids = android.text.TextUtils.join(",", ((com.skt.tid.common.data.ConvertData) b_2).getId());
        new com.skt.tid.common.repository.LogSendTask(ids, sso.getRepository()).resendLater((com.google.firebase.platforminfo.c) d_2);
    }

    public d(Context context, FingerprintAuthenticator authenticator) {
        this.a_2 = 16;
        // getSystemService can return null on a device without the service, which is why
        // canReadFingerprint checks the manager before any other test.
        this.b_2 = context.getSystemService(FingerprintManager.class);
        this.d_2 = context;
        this.e_2 = authenticator;
        // Stores the default preferences in a shared static so that the static counters method can
        // read them without a Context; calling counters before any kind-16 instance exists fails
        // on a null preferences object.
        com.google.android.datatransport.runtime.i.c_2 = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---- ASM router (kind 15) ----

    /** The ASM's reply to its caller. */
    public Intent c(String asmResponse) {
        return new Intent().putExtra("message", asmResponse);
    }

    /** A reply that carries only a status code. */
    public static String statusResponse(int statusCode, Object unused) {
        AsmResponse<Object> response = new AsmResponse<>(0);
        response.setStatusCode(statusCode);
        return new Gson().toJson(response);
    }

    /** The command intent that FingerprintAuthenticator.handleCommand reads. */
    public static Intent commandIntent(TransportMessage message) {
        // The raw command bytes travel as a Base64 string (flags 11) because they go in an Intent
        // extra; the authenticator index also travels as the string set by g.
        return new Intent()
                .putExtra("AuthCommand", Base64.encodeToString(message.command, 11))
                .putExtra("AppID", message.appId)
                .putExtra("CallerID", message.callerId)
                .putExtra("AuthenticatorIndex", message.authenticatorIndex)
                .putExtra("ASMRequest", message.asmRequest);
    }

    /**
     * Turns an ASM request into an authenticator command, or answers it at once (GetRegistrations,
     * errors). A given key handle is signed with instead of the stored ones.
     */
    public TransportMessage g(String asmRequest, String callerId, byte[] keyHandle) {
        // b_2 must already hold the ASMActivity; the cast fails for any other kind.
        ASMActivity activity = (ASMActivity) b_2;
        Context context = activity.getApplicationContext();
        Gson gson = new Gson();
        TransportMessage message = new TransportMessage();
        message.target = "authenticator";
        message.asmRequest = asmRequest;
        message.callerId = callerId;
        try {
            AsmRequest<?> request = gson.fromJson(asmRequest, AsmRequest.class);
            // A missing authenticator index defaults to 0, and that same index is written into the
            // command and used for the database lookups below.
            int index = request.getAuthenticatorIndex() == null ? 0 : request.getAuthenticatorIndex();
            message.authenticatorIndex = String.valueOf(index);
            // Absent args become an empty object, so later reads of required keys such as
            // finalChallenge return null and throw, and the catch below turns that into an error
            // reply.
            JsonObject args = request.getArgs() == null ? new JsonObject() : gson.toJsonTree(request.getArgs()).getAsJsonObject();
            message.appId = args.has("appID") ? args.get("appID").getAsString() : null;
            SharedPreferences asmPrefs = context.getSharedPreferences("com.skplanet.fido.uaf.combo.asm", Context.MODE_PRIVATE);
            // The ASM token is created once per install and written with commit before any command
            // is built, because accessToken reads it straight back; without it the token would
            // enter the hash as the text "null".
            if (!asmPrefs.contains("ASMToken")) {
                asmPrefs.edit().putString("ASMToken", UUID.randomUUID().toString()).commit();
            }
            // A null request type throws here as well and ends in the ERR_UNKNOWN reply.
            switch (request.getRequestType()) {
                case GetInfo:
                    message.command = tlv(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD.getValue());
                    break;
                case Register:
                    // The final challenge is sent as its SHA-256 hash, not the raw string, and the
                    // attestation type defaults to 0 when the request omits it.
                    message.command = tlv(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD.getValue(),
                            tlv(AuthenticatorFieldTag.TAG_AUTHENTICATOR_INDEX.getValue(), ByteUtils.intToBytes(index)),
                            tlv(AuthenticatorFieldTag.TAG_APPID.getValue(), utf8(message.appId)),
                            tlv(UafProtocolTag.TAG_FINAL_CHALLENGE.getValue(), sha256(utf8(args.get("finalChallenge").getAsString()))),
                            tlv(AuthenticatorFieldTag.TAG_USERNAME.getValue(), utf8(args.get("username").getAsString())),
                            tlv(AuthenticatorFieldTag.TAG_ATTESTATION_TYPE.getValue(), ByteUtils.intToBytes(args.has("attestationType") ? args.get("attestationType").getAsInt() : 0)),
                            tlv(AuthenticatorFieldTag.TAG_KEYHANDLE_ACCESS_TOKEN.getValue(), accessToken(context, message.appId, callerId)));
                    break;
                case Authenticate:
                    // The given key handle is passed through, so a caller that has picked one user
                    // gets a command that signs with that handle alone.
                    message.command = com.bumptech.glide.load.engine.cache.AsmMessages.buildAuthRequest(index, gson.fromJson(args, SignRequest.class),
                            callerId, keyHandle, activity.userName);
                    break;
                case Deregister:
                    // The stored registration row is deleted before the command is even sent, so
                    // the ASM forgets the key whether or not the authenticator later succeeds; the
                    // key ID goes into the command as raw bytes decoded from its Base64 form.
                    String keyId = args.get("keyID").getAsString();
                    android.database.sqlite.SQLiteDatabase db = AsmDatabase.getInstance(context).getWritableDatabase();
                    db.delete("key_information", "authenticatoridx = ? AND appid = ? AND keyid = ?",
                            new String[]{String.valueOf(index), message.appId, keyId});
                    message.command = tlv(AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD.getValue(),
                            tlv(AuthenticatorFieldTag.TAG_AUTHENTICATOR_INDEX.getValue(), ByteUtils.intToBytes(index)),
                            tlv(AuthenticatorFieldTag.TAG_APPID.getValue(), utf8(message.appId)),
                            tlv(UafProtocolTag.TAG_KEYID.getValue(), Base64.decode(keyId, 11)),
                            tlv(AuthenticatorFieldTag.TAG_KEYHANDLE_ACCESS_TOKEN.getValue(), accessToken(context, message.appId, callerId)));
                    break;
                case GetRegistrations:
                    // Answered from the local database alone, with no authenticator round trip;
                    // target "asm" tells w to reply at once.
                    message.target = "asm";
                    message.response = registrations(context, index, callerId);
                    break;
                default:
                    // Every request type not listed above, including unknown ones, becomes the
                    // open-settings command.
                    message.command = tlv(AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD.getValue());
                    break;
            }
        } catch (Exception e) {
            Logger2.logInfo("d", "ASM request not served: " + e);
            // Any failure, including a missing JSON field, becomes a status-only reply; an
            // AsmException keeps its own error code, and anything else reports ERR_UNKNOWN.
            message.target = "asm";
            message.response = statusResponse(e instanceof AsmException ? ((AsmException) e).errorCode : ErrorCode.ERR_UNKNOWN.getCode(), null);
        }
        return message;
    }

    /** Signs again with the key handle of the user chosen among several. */
    public void w(String asmRequest, String callerId, byte[] keyHandle) {
        // Runs the whole g path again, so the token, registration and argument handling all repeat
        // for the chosen handle.
        TransportMessage message = g(asmRequest, callerId, keyHandle);
        if ("authenticator".equals(message.target)) {
            ((FingerprintAuthenticator) d_2).handleCommand(commandIntent(message));
        } else {
            // b_2 doubles as the Activity to finish, so the reply reaches whoever started the ASM
            // activity for a result.
            Activity activity = (Activity) b_2;
            activity.setResult(Activity.RESULT_OK, c(message.response));
            activity.finish();
        }
    }

    /** GetRegistrations: the caller's stored key IDs of one authenticator, grouped by app ID. */
    private static String registrations(Context context, int index, String callerId) {
        JsonObject appRegs = new JsonObject();
        // Rows of every caller are read, and the filter below keeps only the caller's own; a null
        // callerId matches nothing, so it gets an empty appRegs list with status OK.
        for (RegistrationInfo info : AsmDatabase.getInstance(context).query("SELECT * FROM key_information WHERE authenticatoridx = " + index)) {
            if (callerId != null && callerId.equals(info.getCallerId())) {
                // Groups key IDs by app ID: rows (A, k1), (A, k2), (B, k3) give one entry for A
                // holding [k1, k2] and one for B holding [k3].
                if (!appRegs.has(info.getAppId())) {
                    appRegs.add(info.getAppId(), new JsonArray());
                }
                appRegs.getAsJsonArray(info.getAppId()).add(info.getKeyId());
            }
        }
        JsonArray list = new JsonArray();
        for (String appId : appRegs.keySet()) {
            JsonObject reg = new JsonObject();
            reg.addProperty("appID", appId);
            reg.add("keyIDs", appRegs.get(appId));
            list.add(reg);
        }
        JsonObject data = new JsonObject();
        data.add("appRegs", list);
        JsonObject response = new JsonObject();
        response.addProperty("statusCode", ErrorCode.OK.getCode());
        response.add("responseData", data);
        return response.toString();
    }

    /** KHAccessToken as the sign command has it: SHA-256 of app ID, ASM token, account and caller. */
    private static byte[] accessToken(Context context, String appId, String callerId) throws NoSuchAlgorithmException {
        String account = null;
        // Without the GET_ACCOUNTS permission, or with no account whose name looks like an email
        // address, account stays null and is hashed as the text "null".
        if (context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            // Only the first matching account is used, so the token changes if that account is
            // removed or another one comes first.
            for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
                if (Patterns.EMAIL_ADDRESS.matcher(a.name).matches()) {
                    account = a.name;
                    break;
                }
            }
        }
        String token = context.getSharedPreferences("com.skplanet.fido.uaf.combo.asm", Context.MODE_PRIVATE).getString("ASMToken", null);
        // Plain concatenation hashed once: app "a", token "t", no account and caller "c" hash the
        // string "atnullc". Register, sign and deregister must yield the same value for the
        // authenticator to accept the key handle, so a changed token, account or caller breaks
        // access to existing keys.
        return sha256(utf8(appId + token + account + callerId));
    }

    // ---- key store and fingerprint reader (FingerprintAuthenticator.keyStore) ----

    /** Whether a fingerprint can be read: permission, sensor and at least one enrolled finger. */
    public boolean canReadFingerprint() {
        FingerprintManager manager = (FingerprintManager) b_2;
        // The checks short-circuit in order, so a missing manager or a denied permission never
        // reaches the hardware calls.
        return manager != null
                && ((Context) d_2).checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Starts reading a finger for the given signature; the authenticator gets the callbacks. */
    public void readFingerprint(FingerprintManager.CryptoObject cryptoObject) {
        CancellationSignal signal = new CancellationSignal();
        // The running signal is kept in c_2 so the reading can be cancelled later; each call
        // replaces the previous signal.
        c_2 = signal;
        ((FingerprintManager) b_2).authenticate(cryptoObject, signal, 0, (FingerprintAuthenticator) e_2, null);
    }

    /** Parses an authenticator command. */
    public static com.bumptech.glide.load.engine.bitmap_recycle.a parseCommand(byte[] command) throws UafException, UnsupportedEncodingException {
        // An empty command gives an empty list, and get(0) then throws before any tag check.
        List<TlvField> fields = new PlatformInfoHolder().tlvParser.j(command);
        // The first field's tag picks the command kind; the fields after it fill the object
        // created for that kind.
        AuthenticatorContext tag = AuthenticatorContext.fromValue(fields.get(0).tag);
        // Only the variable for the chosen kind is non-null, so each field below lands on one
        // object at most and is ignored by the others.
        Assertion register = null;
        Metadata sign = null;
        KeyRecord key = null;
        com.bumptech.glide.load.engine.bitmap_recycle.a parsed;
        switch (tag) {
            case TAG_UAFV1_REGISTER_CMD:
                parsed = register = new Assertion(tag);
                break;
            case TAG_UAFV1_SIGN_CMD:
                parsed = sign = new Metadata(tag);
                // Starts empty because a sign command may carry several key handles, and each
                // TAG_KEYHANDLE field appends one.
                sign.keyHandles = new ArrayList();
                break;
            case TAG_UAFV1_DEREGISTER_CMD:
                parsed = key = new KeyRecord(tag);
                break;
            case TAG_UAFV1_GETINFO_CMD:
            case TAG_UAFV1_OPEN_SETTINGS_CMD:
                // GetInfo and open-settings commands carry no fields, so their object only records
                // the tag.
                parsed = new Attestation(tag);
                break;
            default:
                throw new UafException("[Undefined] tag, (" + fields.get(0).tag + ") is no authenticator command");
        }
        for (TlvField field : fields.subList(1, fields.size())) {
            byte[] value = field.value;
            if (field.tag == UafProtocolTag.TAG_FINAL_CHALLENGE.getValue()) {
                if (register != null) register.finalChallenge = value;
                if (sign != null) sign.finalChallenge = value;
            } else if (field.tag == UafProtocolTag.TAG_KEYID.getValue()) {
                // The key ID is turned back into the Base64 form (flags 11) that g decoded, so it
                // matches the stored text key IDs.
                if (key != null) key.keyId = Base64.encodeToString(value, 11);
            } else {
                switch (AuthenticatorFieldTag.fromValue(field.tag)) {
                    case TAG_APPID:
                        // Any field repeated other than a key handle is simply overwritten, so the
                        // last one wins.
                        String appId = new String(value, "UTF-8");
                        if (register != null) register.appId = appId;
                        if (sign != null) sign.appId = appId;
                        if (key != null) key.appId = appId;
                        break;
                    case TAG_USERNAME:
                        if (register != null) register.username = new String(value, "UTF-8");
                        break;
                    case TAG_KEYHANDLE_ACCESS_TOKEN:
                        if (register != null) register.khAccessToken = value;
                        if (sign != null) sign.khAccessToken = value;
                        if (key != null) key.khAccessToken = value;
                        break;
                    case TAG_KEYHANDLE:
                        if (sign != null) sign.keyHandles.add(value);
                        break;
                    case TAG_TRANSACTION_CONTENT:
                        if (sign != null) sign.transactionContent = value;
                        break;
                    default:
                        break;
                }
            }
        }
        return parsed;
    }

    /** The KHAccessToken kept in a key handle: SHA-256 of the app ID and the command's token. */
    public static byte[] keyHandleAccessToken(byte[] accessToken, String appId) throws IOException, NoSuchAlgorithmException {
        // Hashing the app ID and then the token in two updates gives the same digest as hashing
        // their concatenation, with the app ID first; the stored key handle token binds the handle
        // to that app.
        MessageDigest digest = MessageDigest.getInstance(AuthenticatorConstants.hashAlgorithm);
        digest.update(appId.getBytes("UTF-8"));
        digest.update(accessToken);
        return digest.digest();
    }

    /** ASSERTION_INFO: authenticator version 1, mode, signature algorithm, public key format. */
    public static byte[] assertionInfo(short mode, SignatureAlgorithm algorithm, PublicKeyAlgorithm keyFormat) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteUtils.intToBytes(1));
        // Only the low 8 bits of the mode are written, as one byte.
        out.write(mode);
        out.write(ByteUtils.intToBytes(algorithm.getValue()));
        // Sign assertions pass NONE and so leave out the public key format, giving a shorter block
        // than registration.
        if (keyFormat != PublicKeyAlgorithm.NONE) {
            out.write(ByteUtils.intToBytes(keyFormat.getValue()));
        }
        return out.toByteArray();
    }

    /** A P-256 signing key pair in AndroidKeyStore. */
    public static KeyPair generateKeyPair(String alias, boolean userAuthentication)
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        // With user authentication required, the key signs only after a fingerprint is read: the
        // Signature from signatureFor must pass through readFingerprint's CryptoObject before it
        // can sign.
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(userAuthentication)
                .build());
        return generator.generateKeyPair();
    }

    /** A signature ready to sign with the key of this alias. */
    public static Signature signatureFor(String alias) throws NoSuchAlgorithmException, KeyStoreException, CertificateException,
            UnrecoverableEntryException, IOException, InvalidKeyException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded, with a null parameter, before any entry can be read.
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(alias, null);
        // A missing alias yields a null entry, which fails this check and is reported as a
        // KeyStoreException.
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new KeyStoreException("no key under " + alias);
        }
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
        return signature;
    }

    /** Deletes every key of the aliases that start with the prefix, except the one kept. */
    public static void deleteKeys(String prefix, String keep) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The aliases are copied into a list first, so entries can be deleted while looping.
            for (String alias : Collections.list(keyStore.aliases())) {
                if (alias.startsWith(prefix) && !alias.equals(keep)) {
                    keyStore.deleteEntry(alias);
                }
            }
        } catch (GeneralSecurityException | IOException e) {
            // Failures are only logged, so a caller cannot tell whether any key was removed.
            Logger2.logInfo("d", "keys not deleted: " + e);
        }
    }

    /** The fingerprint keys are gone or broken: deletes them all. */
    public static void deleteAllKeys() {
        // With keep null no alias equals it, so every alias with this prefix is deleted.
        deleteKeys("CD01#07D2|", null);
    }

    /** The registration counter and the sign counter of this key. */
    public static Counters counters(String alias) {
        SharedPreferences prefs = com.google.android.datatransport.runtime.i.c_2;
        Counters counters = new Counters();
        // One registration counter is shared by all keys, while the sign counter is kept per
        // alias; both read as 0 when never stored, as for a new key.
        counters.regCounter = prefs.getLong("RegCounter", 0L);
        counters.signCounter = prefs.getLong("SignCounter" + alias, 0L);
        return counters;
    }

    /** TAG_UAFV1_KRD: the key registration data that the new key signs. */
    public static byte[] keyRegistrationData(byte[] aaid, byte[] assertionInfo, byte[] finalChallenge, byte[] keyId, byte[] counters, byte[] publicKey) throws IOException {
        // The fields are written in this fixed order; the new key signs these exact bytes, so
        // reordering them breaks verification.
        return tlv(UafProtocolTag.TAG_UAFV1_KRD.getValue(),
                tlv(UafProtocolTag.TAG_AAID.getValue(), aaid),
                tlv(UafProtocolTag.TAG_ASSERTION_INFO.getValue(), assertionInfo),
                tlv(UafProtocolTag.TAG_FINAL_CHALLENGE.getValue(), finalChallenge),
                tlv(UafProtocolTag.TAG_KEYID.getValue(), keyId),
                tlv(UafProtocolTag.TAG_COUNTERS.getValue(), counters),
                tlv(UafProtocolTag.TAG_PUB_KEY.getValue(), publicKey));
    }

    /** TAG_UAFV1_SIGNED_DATA: what the key signs when authenticating. */
    public static byte[] signedData(byte[] aaid, byte[] assertionInfo, byte[] nonce, byte[] finalChallenge, byte[] transactionHash,
                           byte[] keyId, byte[] counter) throws IOException {
        return tlv(UafProtocolTag.TAG_UAFV1_SIGNED_DATA.getValue(),
                tlv(UafProtocolTag.TAG_AAID.getValue(), aaid),
                tlv(UafProtocolTag.TAG_ASSERTION_INFO.getValue(), assertionInfo),
                tlv(UafProtocolTag.TAG_AUTHENTICATOR_NONCE.getValue(), nonce),
                tlv(UafProtocolTag.TAG_FINAL_CHALLENGE.getValue(), finalChallenge),
                tlv(UafProtocolTag.TAG_TRANSACTION_CONTENT_HASH.getValue(), transactionHash),
                tlv(UafProtocolTag.TAG_KEYID.getValue(), keyId),
                tlv(UafProtocolTag.TAG_COUNTERS.getValue(), counter));
    }

    /** The register reply: status, assertion (KRD and surrogate attestation) and key handle. */
    public static byte[] registerReply(int statusCode, byte[] krd, byte[] signature, ArrayList extensions, byte[] keyHandle) throws IOException {
        // The KRD and the surrogate attestation block sit side by side inside the registration
        // assertion; the signature is wrapped in its own field.
        byte[] assertion = tlv(UafProtocolTag.TAG_UAFV1_REG_ASSERTION.getValue(), krd,
                tlv(UafProtocolTag.TAG_ATTESTATION_BASIC_SURROGATE.getValue(), tlv(UafProtocolTag.TAG_SIGNATURE.getValue(), signature)));
        return tlv(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE.getValue(),
                tlv(AuthenticatorFieldTag.TAG_STATUS_CODE.getValue(), ByteUtils.intToBytes(statusCode)),
                tlv(AuthenticatorFieldTag.TAG_AUTHENTICATOR_ASSERTION.getValue(), assertion),
                tlv(AuthenticatorFieldTag.TAG_KEYHANDLE.getValue(), keyHandle));
    }

    /** The sign reply: the (user name, key handle) list to choose from, or the signed assertion. */
    public static byte[] signReply(int statusCode, ArrayList<ByteArrayPair> users, byte[] signedData, byte[] signature) throws IOException {
        byte[] body;
        // A non-null users list means several users matched, so only the choice list is sent and
        // signedData and signature are ignored.
        if (users != null) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            for (ByteArrayPair user : users) {
                list.write(tlv(AuthenticatorFieldTag.TAG_USERNAME.getValue(), user.first));
                list.write(tlv(AuthenticatorFieldTag.TAG_KEYHANDLE.getValue(), user.second));
            }
            body = tlv(AuthenticatorFieldTag.TAG_USERNAME_AND_KEYHANDLE.getValue(), list.toByteArray());
        } else {
            body = tlv(AuthenticatorFieldTag.TAG_AUTHENTICATOR_ASSERTION.getValue(), tlv(UafProtocolTag.TAG_UAFV1_AUTH_ASSERTION.getValue(),
                    signedData, tlv(UafProtocolTag.TAG_SIGNATURE.getValue(), signature)));
        }
        return tlv(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE.getValue(),
                tlv(AuthenticatorFieldTag.TAG_STATUS_CODE.getValue(), ByteUtils.intToBytes(statusCode)), body);
    }

    /** One TLV field: 2-byte tag, 2-byte length (little-endian), then the parts; a null part is left out. */
    static byte[] tlv(int tag, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Null parts are skipped: tlv(tag, {1, 2}, null, {3}) writes a 2-byte tag, a length of 3,
        // then bytes 1, 2 and 3, seven bytes in all.
        for (byte[] part : parts) {
            if (part != null) {
                body.write(part);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteUtils.intToBytes(tag));
        // The length is the body size alone, not counting the 4-byte header, so nested calls can
        // wrap finished fields as plain parts.
        out.write(ByteUtils.intToBytes(body.size()));
        body.writeTo(out);
        return out.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] sha256(byte[] data) throws NoSuchAlgorithmException {
        // Used for the final challenge and the ASM-side access token; the key handle token uses
        // AuthenticatorConstants.hashAlgorithm instead.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
