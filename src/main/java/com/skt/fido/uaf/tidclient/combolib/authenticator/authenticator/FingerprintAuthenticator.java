/*
 * Acts as the authenticator behind an ASM screen: handleCommand decodes a Base64 command from an
 * Intent and answers GetInfo, Register, Sign, Deregister and OpenSettings requests with a Base64
 * reply handed to sendResponse. Register and Sign build the bytes to be signed and a keystore
 * Signature, then hand control to a passcode stage or a fingerprint read; the signing itself
 * happens in handleSignature, which onAuthenticationSucceeded calls on the fingerprint path. The
 * fields state, registerChallenge, signedData, keyHandle and keyAlias carry a command between
 * those two halves, so a second command started before the first replies overwrites them. Key
 * handles, key aliases and per-key sign counters share one layout across registration, signing and
 * deregistration.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.engine.d;
import com.google.android.gms.common.internal.service.b;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.authenticator.PublicKeyAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ByteArrayPair;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Assertion;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Counters;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.KeyRecord;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Metadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.AuthenticatorMetadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.MetadataStatement;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.exception.UafException;
import com.skt.fido.uaf.tidclient.util.ByteUtils;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

/**
 * Its four overridden callbacks receive the outcome of a fingerprint read; the keyStore helper is
 * constructed with this instance as its second argument.
 */
public final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {
    public static final String TAG = FingerprintAuthenticator.class.getSimpleName();

    /**
     * Static, so shared by every instance; its field uses here are posting and removing the
     * 30-second fingerprint timeout, which is why the callbacks can cancel a task posted by
     * doRegister or doSign.
     */
    public static final Handler handler = new Handler();
    /**
     * Step of the command in progress; handleVerificationError, handleSignature and sendResponse
     * all branch on it, so doRegister and doSign set it before anything that can reach them.
     */
    public AuthenticatorState state;
    public final ASMActivity asmActivity;
    public final d keyStore;
    /**
     * Registration data built by doRegister and signed later in handleSignature; the register
     * reply carries it together with the signature.
     */
    public byte[] registerChallenge;
    /**
     * Data built by doSign for the single matched key handle; handleSignature signs it and puts it
     * in the sign reply.
     */
    public byte[] signedData;
    /**
     * Built by doRegister and returned in the register reply: KHAccessToken, 32-byte key id, one
     * length byte, then the UTF-8 user name.
     */
    public byte[] keyHandle;
    public String appId;
    public String callerId;
    public String authenticatorIndex;
    public String asmRequest;
    public com.bumptech.glide.load.engine.bitmap_recycle.a parsedMessage;
    public FingerprintManager.CryptoObject cryptoObject;
    /**
     * Keystore alias of the key in use, made from the AAID and the Base64 key id; set by
     * doRegister and doSign and read by handleSignature, handleVerificationError and the
     * fingerprint callbacks.
     */
    public String keyAlias;

    /**
     * Posted 30 seconds after a fingerprint read starts; removed on success and on every error
     * except cancellation.
     */
    public final com.bumptech.glide.n timeoutTask;

    public FingerprintAuthenticator(ASMActivity asmActivity) {
        state = AuthenticatorState.READY;
        this.timeoutTask = new com.bumptech.glide.n(this, 10);
        this.asmActivity = asmActivity;
        keyStore = new d(asmActivity.getApplicationContext(), this);

    }

    /**
     * PIN gives CD01#07D1, any other fidoType CD01#07D2, matching the aaid values GetInfo reports
     * for authenticator index 1 and 0; the result feeds every key alias and the AAID bytes of
     * registration and sign data.
     */
    public final String getAaid() {
        if (TextUtils.equals("PIN", asmActivity.fidoType)) {
            return "CD01#07D1";
        }

        return "CD01#07D2";
    }

    /**
     * Turns a failed passcode or fingerprint check into an error reply whose tag follows state:
     * registration states use the register response tag, sign and transaction states the sign
     * response tag. Only in VERITY_SIGN_PASSCODE, with isPasscode true and errorCode equal to
     * PIN_FAILURE_COUNT, are the key under keyAlias and the current user's stored rows removed
     * before replying.
     */
    public final void handleVerificationError(final int errorCode, boolean isPasscode) {
        AuthenticatorException exception = null;
        AuthenticatorContext responseCommand = null;
        switch (state) {
            case VERITY_REG_FINGERPRINT:
                responseCommand = AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE;
                exception = (new AuthenticatorException(errorCode, "FINGERPRINT VERIFICATION ERROR"));
                break;
            case VERITY_REG_PASSCODE:
                responseCommand = AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE;
                exception = (new AuthenticatorException(errorCode, "PASSCODE VERIFICATION ERROR"));
                break;
            case VERITY_SIGN_FINGERPRINT:
            case VERIFY_TC_FINGERPRINT:
                responseCommand = AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE;
                exception = (new AuthenticatorException(errorCode, "FINGERPRINT VERIFICATION ERROR"));
                break;
            case VERITY_SIGN_PASSCODE:
                if (isPasscode && errorCode == ErrorCode.PIN_FAILURE_COUNT.getCode()) {
                    b.deleteKey(this.keyAlias);
                    Context context = asmActivity.getApplicationContext();
                    AsmDatabase asmDB = AsmDatabase.getInstance(context);
                    // Index 1 is the index GetInfo reports for the PIN authenticator; each row
                    // whose userName equals the activity's userName is deleted by its index and
                    // name.
                    ArrayList infoList = asmDB.query("SELECT * FROM key_information WHERE authenticatoridx = 1");
                    for (int i = 0; i < infoList.size(); i++) {
                        if (TextUtils.equals(((RegistrationInfo) infoList.get(i)).getUserName(), asmActivity.userName)) {
                            int authenticatorIdx = ((RegistrationInfo) infoList.get(i)).getAuthenticatorIndex();
                            String mUserName = ((RegistrationInfo) infoList.get(i)).getUserName();
                            SQLiteDatabase sqliteDB = AsmDatabase.getInstance(context).getWritableDatabase();
                            sqliteDB.delete("key_information", "authenticatoridx = ? AND userName = ?",
                                    new String[]{String.valueOf(authenticatorIdx), String.valueOf(mUserName)});
                            sqliteDB.close();
                        }
                    }
                }
                responseCommand = AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE;
                exception = (new AuthenticatorException(errorCode, "PASSCODE VERIFICATION ERROR"));
                break;
            default:
                break;
        }

        sendError(responseCommand, exception);
    }

    /**
     * Reads the command and its context from Intent extras, keeps appId, callerId,
     * authenticatorIndex and asmRequest in fields, and dispatches on the tag of the parsed
     * command. Parse failures, GetInfo, Deregister, OpenSettings and errors thrown by doRegister,
     * doSign or doDeregister reply from here; successful registrations and single-key signs reply
     * later, after user verification.
     */
    public final void handleCommand(Intent intent) {
        String authCommand = intent.getStringExtra("AuthCommand");
        String appId = intent.getStringExtra("AppID");
        String callerID = intent.getStringExtra("CallerID");
        String authenticatorIdx = intent.getStringExtra("AuthenticatorIndex");
        String asmRequest = intent.getStringExtra("ASMRequest");
        byte[] decodedCmd = Base64.decode(authCommand, 11);
        this.appId = appId;
        this.callerId = callerID;
        this.authenticatorIndex = authenticatorIdx;
        this.asmRequest = asmRequest;
        // Cleared first so a failed parse does not leave the previous command's message behind.
        parsedMessage = null;

        try {
            parsedMessage = d.parseCommand(decodedCmd);
        } catch (UafException | UnsupportedEncodingException e) {
            // a command that cannot be parsed has no response tag of its own; the ASM reads only
            // the status of an error response
            sendError(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE, new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), e.getMessage()));
            return;
        }

        // The parsed object is cast to Assertion, Metadata or KeyRecord by its tag, so the parser
        // must return that subtype for each tag; an unlisted tag sends no reply at all.
        switch ((AuthenticatorContext) parsedMessage.a) {
            case TAG_UAFV1_GETINFO_CMD:
                Logger2.info(TAG, ((AuthenticatorContext) parsedMessage.a).name() + ": " + authCommand);
                state = AuthenticatorState.GET_INFO;
                // Two statements are built, one per authenticator index, but only the one matching
                // fidoType is returned: PIN reports CD01#07D1 at index 1, otherwise CD01#07D2 at
                // index 0. They differ only in aaid, index, userVerification and
                // matcherProtection.
                ArrayList infoList = new ArrayList();
                AuthenticatorMetadata deviceInfo1 = new AuthenticatorMetadata();
                deviceInfo1.authenticatorType = 24;
                deviceInfo1.maxKeyHandles = 32;
                deviceInfo1.userVerification = 2L;
                deviceInfo1.keyProtection = 6;
                deviceInfo1.matcherProtection = 2;
                deviceInfo1.tcDisplay = 3;
                deviceInfo1.authenticationAlgorithm = AuthenticatorConstants.algorithm.getValue();
                MetadataStatement deviceInfoEx1 = new MetadataStatement();
                deviceInfoEx1.authenticatorMetadata = deviceInfo1;
                deviceInfoEx1.aaid = "CD01#07D2";
                deviceInfoEx1.authenticatorIndex = 0;
                deviceInfoEx1.assertionScheme = "UAFV1TLV";
                deviceInfoEx1.attestationTypes = AuthenticatorConstants.attestationTypes;
                deviceInfoEx1.tcDisplayContentType = "image/png";
                deviceInfoEx1.tcDisplayPngCharacteristics = AuthenticatorConstants.tcDisplayPngCharacteristics;
                AuthenticatorMetadata deviceInfo2 = new AuthenticatorMetadata();
                deviceInfo2.authenticatorType = 24;
                deviceInfo2.maxKeyHandles = 32;
                deviceInfo2.userVerification = 4L;
                deviceInfo2.keyProtection = 6;
                deviceInfo2.matcherProtection = 1;
                deviceInfo2.tcDisplay = 3;
                deviceInfo2.authenticationAlgorithm = AuthenticatorConstants.algorithm.getValue();
                MetadataStatement deviceInfoEx2 = new MetadataStatement();
                deviceInfoEx2.authenticatorMetadata = deviceInfo2;
                deviceInfoEx2.aaid = "CD01#07D1";
                deviceInfoEx2.authenticatorIndex = 1;
                deviceInfoEx2.assertionScheme = "UAFV1TLV";
                deviceInfoEx2.attestationTypes = AuthenticatorConstants.attestationTypes;
                deviceInfoEx2.tcDisplayContentType = "image/png";
                deviceInfoEx2.tcDisplayPngCharacteristics = AuthenticatorConstants.tcDisplayPngCharacteristics;
                if (TextUtils.equals("PIN", asmActivity.fidoType)) {
                    infoList.add(deviceInfoEx2);
                } else {
                    infoList.add(deviceInfoEx1);
                }

                byte[] respHex;
                try {
                    respHex = d.replyWriter.getInfoReply(infoList, ErrorCode.OK.getCode());
                } catch (IOException ex) {
                    // If the GetInfo reply cannot be written, a status-only ERR_UNKNOWN reply
                    // under the GetInfo response tag goes out instead.
                    respHex = d.replyWriter.statusReply(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE, ErrorCode.ERR_UNKNOWN.getCode());
                }

                String resp = Base64.encodeToString(respHex, 11);
                Logger2.info(TAG, AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE.name() + ": " + resp);
                this.sendResponse(resp);
                break;
            case TAG_UAFV1_REGISTER_CMD:
                Logger2.info(TAG, ((AuthenticatorContext) parsedMessage.a).name() + ": " + authCommand);
                try {
                    // Nothing is sent here on success; doRegister hands off to a passcode or
                    // fingerprint stage, or to system settings, and any reply comes later.
                    doRegister((Assertion) this.parsedMessage);
                } catch (AuthenticatorException ex) {
                    sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, ex);
                }
                break;
            case TAG_UAFV1_SIGN_CMD:
                Logger2.info(TAG, ((AuthenticatorContext) parsedMessage.a).name() + ": " + authCommand);
                try {
                    // May reply at once when several key handles match; otherwise the reply
                    // follows user verification.
                    this.doSign((Metadata) this.parsedMessage);
                } catch (AuthenticatorException ex) {
                    this.sendError(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE, ex);
                }
                break;
            case TAG_UAFV1_DEREGISTER_CMD:
                Logger2.info(TAG, ((AuthenticatorContext) parsedMessage.a).name() + ": " + authCommand);
                this.state = AuthenticatorState.DEREGISTER;
                try {
                    // Deregistration involves no user verification, so its status reply is sent
                    // synchronously.
                    byte[] deregisterCmdResponse = this.doDeregister((KeyRecord) this.parsedMessage);
                    String base64encoded = Base64.encodeToString(deregisterCmdResponse, 11);
                    Logger2.info(TAG, AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE.name() + ": " + base64encoded);
                    this.sendResponse(base64encoded);
                } catch (AuthenticatorException ex) {
                    this.sendError(AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE, ex);
                }
                break;
            case TAG_UAFV1_OPEN_SETTINGS_CMD:
                Logger2.info(TAG, ((AuthenticatorContext) parsedMessage.a).name() + ": " + authCommand);
                this.state = AuthenticatorState.OPEN_SETTINGS;
                // Always answers UNSUPPORTED_VERSION; nothing is opened.
                this.sendError(AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE, new AuthenticatorException(ErrorCode.UNSUPPORTED_VERSION.getCode(), "OPEN SETTING COMMANDS NOT SUPPORTED"));
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new key handle and key pair for the command's user, prepares the registration data
     * to sign and starts verification. The state set first decides the path: VERITY_REG_PASSCODE
     * passes the Signature to the activity's passcode stage; VERITY_REG_FINGERPRINT starts a
     * fingerprint read with a 30-second timeout; when keyStore.canReadFingerprint() is false the
     * state becomes ENROLL_FINGERPRINT, security settings open and no reply is sent.
     */
    public final void doRegister(Assertion command) throws AuthenticatorException {
        if (TextUtils.equals("PIN", asmActivity.fidoType)) {
            state = AuthenticatorState.VERITY_REG_PASSCODE;
        } else {
            state = AuthenticatorState.VERITY_REG_FINGERPRINT;
        }

        byte[] kHAccessToken;
        try {
            kHAccessToken = d.keyHandleAccessToken(command.khAccessToken, command.appId);
        } catch (IOException | NoSuchAlgorithmException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        Logger2.info(TAG, "kHAccessToken(Authenticator): " + Base64.encodeToString(kHAccessToken, 11));
        byte[] userNameBytes;
        try {
            userNameBytes = command.username.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        // The key id is 32 bytes: the UUID's two longs written big-endian by ByteBuffer, then 16
        // bytes from SecureRandom. Its Base64 form goes into the key alias, so doSign must recover
        // exactly these bytes from the key handle and doDeregister from the command's key id.
        UUID uuid = UUID.randomUUID();
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        byte[] guid = bb.array();
        byte[] guidArray = new byte[16];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(guidArray);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(guid, 0, guid.length);
        bos.write(guidArray, 0, guidArray.length);

        byte[] keyId = bos.toByteArray();

        bos.reset();
        bos = new ByteArrayOutputStream();

        // For user "alice" and a 32-byte token the handle is 32 + 32 + 1 + 5 = 70 bytes, with 0x05
        // at offset 64; doSign reads the same offsets back.
        try {
            bos.write(kHAccessToken);
            bos.write(keyId);
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so the stored length
            // is the name's byte length modulo 256.
            bos.write(userNameBytes.length);
            bos.write(userNameBytes);
            keyHandle = bos.toByteArray();
        } catch (IOException ex) {
            keyHandle = null;
        }

        Logger2.info(TAG, "KeyHandle(Authenticator): " + Base64.encodeToString(keyHandle, 11));
        byte[] rawKey;
        try {
            rawKey = d.assertionInfo((short) 1, AuthenticatorConstants.algorithm, AuthenticatorConstants.keyFormat);
        } catch (IOException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        // doSign and doDeregister rebuild this alias the same way from the key id they recover.
        this.keyAlias = b.keyAlias(this.getAaid(), Base64.encodeToString(keyId, 11));
        Logger2.info(TAG, "Alias (Reg): " + this.keyAlias);

        KeyPair keyPair;
        try {
            // The second argument is false only when fidoType is PIN; any failure here ends the
            // registration with KEY_DISAPPEARD_PERMANENTLY.
            keyPair = d.generateKeyPair(this.keyAlias, !TextUtils.equals("PIN", asmActivity.fidoType));
        } catch (NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException ex) {
            if (state == AuthenticatorState.VERITY_SIGN_FINGERPRINT) {
                Context context = this.asmActivity.getApplicationContext();
                AsmDatabase asmDB = AsmDatabase.getInstance(context);
                SQLiteDatabase tidSQLiteDB = asmDB.getWritableDatabase();
                tidSQLiteDB.delete("key_information", "authenticatoridx = '" + 0 + "'", null);
                tidSQLiteDB.close();
                d.deleteAllKeys();
            }

            throw new AuthenticatorException(ErrorCode.KEY_DISAPPEARD_PERMANENTLY.getCode(), ex.getMessage());
        }

        // The registration data carries the current sign counter followed by the registration
        // counter plus one, so counters 7 and 2 are written as 7 then 3.
        Counters counters = d.counters(this.keyAlias);
        Logger2.info(TAG, "SIGN COUNTER: " + counters.signCounter);
        Logger2.info(TAG, "REG COUNTER: " + counters.regCounter);
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();

        long regCounter;
        try {
            bos2.write(ByteUtils.longToBytes(counters.signCounter));
            regCounter = counters.regCounter;
            ++regCounter;
            bos2.write(ByteUtils.longToBytes(regCounter));
        } catch (IOException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        // the stored registration counter only moves forward
        if (com.google.android.datatransport.runtime.i.c_2.getLong("RegCounter", 0L) < regCounter) {
            com.google.android.datatransport.runtime.i.c_2.edit().putLong("RegCounter", regCounter).apply();
        }
        byte[] counterBytes = bos2.toByteArray();

        try {
            byte[] aaidStringbytearr = this.getAaid().getBytes("UTF-8");
            // Combines the AAID bytes, the key info from assertionInfo, the command's
            // finalChallenge, the key id, the counter bytes and the encoded public key;
            // handleSignature signs exactly these bytes.
            this.registerChallenge = d.keyRegistrationData(aaidStringbytearr, rawKey, command.finalChallenge, keyId, counterBytes, keyPair.getPublic().getEncoded());
        } catch (UnsupportedEncodingException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        } catch (IOException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        Signature s1;
        try {
            s1 = d.signatureFor(this.keyAlias);
        } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException | UnrecoverableEntryException | InvalidKeyException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        if (this.state == AuthenticatorState.VERITY_REG_PASSCODE) {
            this.asmActivity.showPasscodeStage(s1, AuthenticatorState.VERITY_REG_PASSCODE);
        } else if (!this.keyStore.canReadFingerprint()) {
            this.state = AuthenticatorState.ENROLL_FINGERPRINT;
            Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
            Activity activity = this.asmActivity;
            activity.startActivity(intent);
        } else {
            // A local CryptoObject; unlike doSign, this path leaves the cryptoObject field
            // untouched.
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(s1);
            this.asmActivity.showFingerprintStage(this.state);
            this.keyStore.readFingerprint(cryptoObject);
            // Posted after the read starts; onAuthenticationSucceeded and non-cancel errors remove
            // it.
            handler.postDelayed(this.timeoutTask, 30000L);
        }

    }

    /**
     * Keeps the command's key handles that were created for the same KHAccessToken. With none it
     * fails with AUTHENTICATOR_ACCESS_DENIED; with several it replies at once with the (rawKey,
     * key handle) pairs and no signature; with exactly one it builds the data to sign, raises the
     * stored sign counter and starts passcode, transaction-confirmation or fingerprint
     * verification, whose result reaches handleSignature.
     */
    public final void doSign(Metadata command) throws AuthenticatorException {
        if (TextUtils.equals("PIN", asmActivity.fidoType)) {
            this.state = AuthenticatorState.VERITY_SIGN_PASSCODE;
        } else {
            this.state = AuthenticatorState.VERITY_SIGN_FINGERPRINT;
        }

        byte[] kHAccessToken;
        try {
            kHAccessToken = d.keyHandleAccessToken(command.khAccessToken, command.appId);
        } catch (IOException | NoSuchAlgorithmException ex) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
        }

        ArrayList<ByteArrayPair> rawKeyHandleList = new ArrayList<>();
        Iterator iterator = command.keyHandles.iterator();

        // collect the key handles whose embedded KHAccessToken matches the one of this command
        while (iterator.hasNext()) {
            byte[] keyHandle = (byte[]) iterator.next();
            int hashSize;
            // Token and key id widths follow the hash: 32 bytes for SHA-256, otherwise 0, in which
            // case both read as empty arrays and only an empty derived token matches.
            if ("SHA-256".equals(AuthenticatorConstants.hashAlgorithm)) {
                hashSize = 32;
            } else {
                hashSize = 0;
            }

            // Reads back the doRegister layout: token, key id, a one-byte length, then that many
            // bytes kept as rawKey. For the 70-byte "alice" handle, bytes 0–31 are compared with
            // the token and bytes 65–69 become rawKey.
            ByteArrayInputStream bais = new ByteArrayInputStream(keyHandle);
            byte[] kHAccessTokenInKeyHandle = new byte[hashSize];
            byte[] keyId = new byte[hashSize];
            bais.read(kHAccessTokenInKeyHandle, 0, hashSize);
            bais.read(keyId, 0, hashSize);
            byte[] rawKeyLengthInByte = new byte[1];
            bais.read(rawKeyLengthInByte, 0, 1);
            short rawKeyLength = ByteUtils.bytesToShort(rawKeyLengthInByte);
            byte[] rawKey = new byte[rawKeyLength];
            bais.read(rawKey, 0, rawKeyLength);
            Logger2.info(TAG, "KeyHandle: " + Base64.encodeToString(keyHandle, 11));
            Logger2.info(TAG, "KHAccessToken from Sign Command: " + Base64.encodeToString(command.khAccessToken, 11));
            Logger2.info(TAG, "KHAccessToken from Raw Key Handle: " + Base64.encodeToString(kHAccessTokenInKeyHandle, 11));
            // Arrays.equals compares contents, so a handle matches only when its leading bytes
            // equal the token freshly derived from this command's appId.
            if (Arrays.equals(kHAccessTokenInKeyHandle, kHAccessToken)) {
                ByteArrayPair rawKeyHandleItem = new ByteArrayPair();
                rawKeyHandleItem.first = rawKey;
                rawKeyHandleItem.second = keyHandle;
                rawKeyHandleList.add(rawKeyHandleItem);
            }
        }

        if (rawKeyHandleList.size() == 0) {
            throw new AuthenticatorException(ErrorCode.AUTHENTICATOR_ACCESS_DENIED.getCode(), "NO MATCHED RAW KEY HANDLE");
        }

        // The reply lists the pairs without verifying the user; state is still
        // VERITY_SIGN_FINGERPRINT or VERITY_SIGN_PASSCODE, which sets sendResponse's delay.
        if (rawKeyHandleList.size() > 1) {
            try {
                String resp = Base64.encodeToString(d.signReply(ErrorCode.OK.getCode(), rawKeyHandleList, null, null), 11);
                Logger2.info(TAG, AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE.name() + ": " + resp);
                this.sendResponse(resp);
            } catch (IOException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "CONSTRUCTING SIGN COMMAND RESPONSE FAILS");
            }
        } else {
            ByteArrayPair rawKeyHandle = rawKeyHandleList.get(0);
            int assertionType;
            byte[] transactionContentHash;
            // Non-empty transaction content switches the state to VERIFY_TC_FINGERPRINT even when
            // fidoType is PIN, so the passcode branch below is then skipped; the content is hashed
            // with the configured algorithm and the assertion type becomes 2 instead of 1.
            if (command.transactionContent != null && command.transactionContent.length > 0 && command.keyHandles.size() > 0) {
                this.state = AuthenticatorState.VERIFY_TC_FINGERPRINT;
                try {
                    MessageDigest messageDIG = MessageDigest.getInstance(AuthenticatorConstants.hashAlgorithm);
                    messageDIG.update(command.transactionContent);
                    transactionContentHash = messageDIG.digest();
                    assertionType = 2;
                } catch (NoSuchAlgorithmException ex) {
                    throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
                }
            } else {
                transactionContentHash = null;
                assertionType = 1;
            }

            byte[] keyInfo;
            try {
                keyInfo = d.assertionInfo((short) assertionType, AuthenticatorConstants.algorithm, PublicKeyAlgorithm.NONE);
            } catch (IOException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
            }

            Logger2.info(TAG, "KeyHandle: " + Base64.encodeToString(rawKeyHandle.second, 11));
            int hashSize;
            if ("SHA-256".equals(AuthenticatorConstants.hashAlgorithm)) {
                hashSize = 32;
            } else {
                hashSize = 0;
            }

            // The chosen handle is parsed again with the same offsets to recover its key id for
            // the alias.
            ByteArrayInputStream bais = new ByteArrayInputStream(rawKeyHandle.second);
            byte[] kHAccessTokenInSignCmd = new byte[hashSize];
            byte[] keyId = new byte[hashSize];
            bais.read(kHAccessTokenInSignCmd, 0, hashSize);
            bais.read(keyId, 0, hashSize);
            byte[] rawKeyLengthInByte = new byte[1];
            bais.read(rawKeyLengthInByte, 0, 1);
            short rawKeyLength = ByteUtils.bytesToShort(rawKeyLengthInByte);
            byte[] rawKey = new byte[rawKeyLength];
            bais.read(rawKey, 0, rawKeyLength);
            this.keyAlias = b.keyAlias(this.getAaid(), Base64.encodeToString(keyId, 11));
            Logger2.info(TAG, "Alias (Sign): " + this.keyAlias);
            Counters counters = d.counters(this.keyAlias);
            Logger2.info(TAG, "SIGN COUNTER: " + counters.signCounter);
            Logger2.info(TAG, "REG COUNTER: " + counters.regCounter);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A stored counter of 41 is signed as 42, and the preference below is raised to 42 if
            // it holds less.
            long signCounterValue = counters.signCounter + 1L;

            try {
                bos.write(ByteUtils.longToBytes(signCounterValue));
            } catch (IOException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
            }

            // the stored sign counter of this key only moves forward
            if (com.google.android.datatransport.runtime.i.c_2.getLong("SignCounter" + this.keyAlias, 0L) < signCounterValue) {
                com.google.android.datatransport.runtime.i.c_2.edit().putLong("SignCounter" + this.keyAlias, signCounterValue).apply();
            }
            byte[] signCounter = bos.toByteArray();
            // A fresh 32-byte random value goes into the signed data alongside the server's
            // finalChallenge.
            byte[] signChallenge = new byte[32];
            SecureRandom rand = new SecureRandom();
            rand.nextBytes(signChallenge);

            byte[] appidStringbytearr;
            try {
                appidStringbytearr = this.getAaid().getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
            }

            try {
                // Covers the AAID bytes, key info, the random challenge, finalChallenge, the
                // transaction hash (null without content), the key id and the counter;
                // handleSignature signs these bytes.
                this.signedData = d.signedData(appidStringbytearr, keyInfo, signChallenge, command.finalChallenge, transactionContentHash, keyId, signCounter);
            } catch (IOException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
            }

            Logger2.debug(TAG, "mRawSignedData : " + this.signedData);

            Signature s;
            try {
                s = d.signatureFor(this.keyAlias);
            } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | UnrecoverableEntryException | IOException | InvalidKeyException | UnsupportedOperationException ex) {
                // When the key cannot be loaded, deleteAllKeys is called and every key_information
                // row for authenticator index 0 is removed before reporting
                // KEY_DISAPPEARD_PERMANENTLY.
                d.deleteAllKeys();
                AsmDatabase asmDB = AsmDatabase.getInstance(this.asmActivity.getApplicationContext());
                SQLiteDatabase tidSQLiteDB = asmDB.getWritableDatabase();
                tidSQLiteDB.delete("key_information", "authenticatoridx = '" + 0 + "'", null);
                tidSQLiteDB.close();
                throw new AuthenticatorException(ErrorCode.KEY_DISAPPEARD_PERMANENTLY.getCode(), ex.getMessage());
            }

            if (this.state == AuthenticatorState.VERITY_SIGN_PASSCODE) {
                this.asmActivity.showPasscodeStage(s, AuthenticatorState.VERITY_SIGN_PASSCODE);
            } else if (!this.keyStore.canReadFingerprint()) {
                throw new AuthenticatorException(ErrorCode.USER_NOT_ENROLLED.getCode(), "NO USER ENROLLED");
            } else if (this.state == AuthenticatorState.VERIFY_TC_FINGERPRINT) {
                this.cryptoObject = new FingerprintManager.CryptoObject(s);
                Activity activity = this.asmActivity;
                TransactionConfirmationDialog dialog = new TransactionConfirmationDialog(0);
                Bundle bundle = new Bundle();
                bundle.putByteArray("content", command.transactionContent);
                dialog.setArguments(bundle);
                dialog.show(activity.getFragmentManager(), "Transaction Confirmation");
            } else {
                this.cryptoObject = new FingerprintManager.CryptoObject(s);
                this.asmActivity.showFingerprintStage(this.state);
                this.keyStore.readFingerprint(this.cryptoObject);
                handler.postDelayed(this.timeoutTask, 30000L);
            }
        }

    }

    /**
     * Writes a status-only reply from the tag and the exception's errorCode, Base64-encodes it and
     * sends it through sendResponse, the same route as a successful reply.
     */
    public final void sendError(final AuthenticatorContext cmd, AuthenticatorException e) {
        byte[] encodedResp;
        encodedResp = d.replyWriter.statusReply(cmd, e.errorCode);
        String resp = Base64.encodeToString(encodedResp, 11);
        Logger2.info(TAG, "AuthenticatorProcessingException: " + e.getMessage());
        Logger2.info(TAG, cmd.name() + ": " + resp);
        sendResponse(resp);

    }

    /**
     * Signs the data prepared by the last doRegister or doSign, chosen by state, and sends the
     * reply; in any other state the signature is ignored and nothing is sent.
     */
    public final void handleSignature(Signature signature) {
        byte[] digitalSignature = null;
        // The register reply carries registerChallenge, the signature, an empty extension list and
        // keyHandle.
        if (AuthenticatorState.VERITY_REG_FINGERPRINT == this.state || AuthenticatorState.VERITY_REG_PASSCODE == this.state) {
            ArrayList<Object> cmdParams = new ArrayList<>();

            try {
                signature.update(this.registerChallenge);
                digitalSignature = signature.sign();
            } catch (SignatureException ex) {
                this.sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "GENERATING SIGNATURE FAILS"));
                return;
            }

            if (digitalSignature == null) {
                this.sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "digitalSignature is Null"));
                return;
            }

            try {
                String resp = Base64.encodeToString(d.registerReply(ErrorCode.OK.getCode(), this.registerChallenge, digitalSignature, cmdParams, this.keyHandle), 11);
                Logger2.info(TAG, AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE + ": " + resp);
                this.asmActivity.showVerificationStatus(0, null);
                Context context = this.asmActivity.getApplicationContext();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                // Unless PREF_FIDO_ENABLE_FIDO_DUPLICATION is true (it defaults to false),
                // deleteKeys is called with the AAID plus "|" and the new alias before the reply
                // goes out.
                if (!settings.getBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", false)) {
                    d.deleteKeys(this.getAaid().concat("|"), this.keyAlias);
                }

                this.sendResponse(resp);
            } catch (IOException ex) {
                this.sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "CONSTRUCTING REGISTER COMMAND RESPONSE FAILS"));
            }
        } else if (AuthenticatorState.VERITY_SIGN_FINGERPRINT == this.state || AuthenticatorState.VERIFY_TC_FINGERPRINT == this.state || AuthenticatorState.VERITY_SIGN_PASSCODE == this.state) {
            try {
                signature.update(this.signedData);
                digitalSignature = signature.sign();
            } catch (SignatureException ex) {
                // A signing failure clears keys and index-0 rows the same way as a failed key load
                // in doSign and reports KEY_DISAPPEARD_PERMANENTLY.
                d.deleteAllKeys();
                Context context = this.asmActivity.getApplicationContext();
                AsmDatabase asmDB = AsmDatabase.getInstance(context);
                SQLiteDatabase tidSQLiteDB = asmDB.getWritableDatabase();
                tidSQLiteDB.delete("key_information", "authenticatoridx = '" + 0 + "'", null);
                tidSQLiteDB.close();
                this.sendError(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE, new AuthenticatorException(ErrorCode.KEY_DISAPPEARD_PERMANENTLY.getCode(), "GENERATING SIGNATURE FAILS"));
                return;
            }

            try {
                // Carries signedData and the signature with no key-handle list, the reverse of the
                // multi-match reply in doSign.
                String resp = Base64.encodeToString(d.signReply(ErrorCode.OK.getCode(), null, this.signedData, digitalSignature), 11);
                Logger2.info(TAG, AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE + ": " + resp);
                this.asmActivity.showVerificationStatus(0, null);
                this.sendResponse(resp);
            } catch (IOException ex) {
                this.sendError(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE, new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "CONSTRUCTING SIGN COMMAND RESPONSE FAILS"));
            }

        }
    }

    /**
     * Builds the alias for keyId under the current AAID and returns whether deleteKey succeeded.
     */
    public final boolean deleteAlias(String keyId) {
        String keyalias = b.keyAlias(this.getAaid(), keyId);
        return b.deleteKey(keyalias);
    }

    /**
     * Removes the key for the command's key id and its stored sign counter without user
     * verification. When appId is non-empty the access token is derived first, and a failure there
     * ends with ERR_UNKNOWN.
     */
    public final byte[] doDeregister(KeyRecord command) throws AuthenticatorException {
        if (command.appId != null && command.appId.length() > 0) {
            try {
                d.keyHandleAccessToken(command.khAccessToken, command.appId);
            } catch (IOException | NoSuchAlgorithmException ex) {
                throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), ex.getMessage());
            }

        }

        // The key id is re-encoded with the same Base64 flags doRegister used, so the alias is
        // built the same way as at registration.
        byte[] keyIdBytes = Base64.decode(command.keyId, 11);
        String kid = b.keyAlias(this.getAaid(), Base64.encodeToString(keyIdBytes, 11));
        Logger2.info(TAG, "Alias (Delete): " + kid);
        if (!b.deleteKey(kid)) {
            throw new AuthenticatorException(ErrorCode.ERR_UNKNOWN.getCode(), "DELETING CREDENTIAL FAILS");
        } else {
            // Removes the preference under the same "SignCounter" plus alias key that doSign
            // writes.
            com.google.android.datatransport.runtime.i.c_2.edit().remove("SignCounter" + kid).apply();
            return d.replyWriter.statusReply(AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE, ErrorCode.OK.getCode());
        }
    }

    /**
     * Replies are posted rather than sent inline: 500 ms in the three fingerprint states,
     * otherwise 0. A CancellationSignal held by keyStore is cancelled and cleared first, so a
     * fingerprint read still running stops before the reply; the posted runnable is built from
     * this and the response.
     */
    public final void sendResponse(final String response) {
        int delay = 0;
        if (state == AuthenticatorState.VERIFY_TC_FINGERPRINT
                || state == AuthenticatorState.VERITY_SIGN_FINGERPRINT
                || state == AuthenticatorState.VERITY_REG_FINGERPRINT) {
            delay = 500;
        }

        d keyStore = this.keyStore;
        CancellationSignal cancellationSignal = (CancellationSignal) keyStore.c_2;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            keyStore.c_2 = null;
        }

        Handler handler = new Handler();
        Runnable r = new com.google.android.gms.cloudmessaging.i(this, response, 12, false);
        handler.postDelayed(r, delay);
    }

    /**
     * Calls deleteAlias with keyAlias. A cancellation, such as the one sendResponse triggers,
     * changes nothing on screen and leaves the timeout posted; lockout shows status 4, other
     * errors status 3, and both remove the timeout.
     */
    @Override
    public final void onAuthenticationError(final int errorCode, final CharSequence errString) {
        Logger2.info(TAG, "FINGERPRINT ON AUTHENTICATION ERROR: " + "(CODE: " + errorCode + "/ " + errString + ")");
        this.deleteAlias(this.keyAlias);
        if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errorCode) {
            if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errorCode) {
                asmActivity.showVerificationStatus(4, errString);
            } else {
                asmActivity.showVerificationStatus(3, errString);
            }
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * A finger that did not match; the read goes on, so the timeout stays posted while status 1 is
     * shown.
     */
    @Override
    public final void onAuthenticationFailed() {
        Logger2.info(TAG, "FINGERPRINT ON AUTHENTICATION FAILED");
        this.deleteAlias(this.keyAlias);
        asmActivity.showVerificationStatus(1, null);
    }

    /**
     * Shows status 2 with the help text; the timeout stays posted.
     */
    @Override
    public final void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {
        Logger2.info(TAG, "FINGERPRINT ON AUTHENTICATION HELP: " + "(CODE: " + helpCode + "/ " + helpString + ")");
        this.deleteAlias(this.keyAlias);
        asmActivity.showVerificationStatus(2, helpString);
    }

    /**
     * Removes the timeout first, then hands the Signature carried by the result's CryptoObject to
     * handleSignature.
     */
    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        handler.removeCallbacks(timeoutTask);
        handleSignature(result.getCryptoObject().getSignature());
    }

}
