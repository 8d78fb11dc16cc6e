/*
 * Builds the byte message for an authenticator sign command and turns authenticator command
 * responses into typed response objects. It also fills a device-information record when an
 * advertising-id result arrives. buildAuthRequest reads three static fields: instance for its
 * context and stored registrations, encoder for the writer object that yields the returned bytes,
 * and helper for its tlvParser. parseResponse relies on helper only. These fields must be assigned
 * before either method runs. parseResponse picks a response type from the first field's tag, then
 * checks the remaining fields against what that command allows and requires.
 */
package com.bumptech.glide.load.engine.cache;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorFieldTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.PublicKeyAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.SignatureAlgorithm;
import com.skt.fido.uaf.tidclient.combolib.authenticator.UafProtocolTag;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.AsmException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.DictEntryComparator;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AsmAuthData;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AuthenticationResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ByteArrayPair;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.EmptyResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.GetInfoResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.OperationResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationListResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.SignRequest;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.AuthenticatorMetadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.DisplayContent;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.MetadataStatement;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.PngCharacteristics;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.exception.UafException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper.PlatformInfoHolder;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv.TlvField;
import com.skt.fido.uaf.tidclient.util.AdvertisingIdCallback;
import com.skt.fido.uaf.tidclient.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * One object serves both as the static holder of context (through instance) and as the callback
 * receiving the advertising id; the two statics below are shared by every call.
 */
public final class AsmMessages implements AdvertisingIdCallback {

    /**
     * buildAuthRequest reads context from this object and calls getKeyInformation on it, so it
     * must hold an object whose context is non-null before any sign request is built.
     */
    public static AsmMessages instance;
    /**
     * buildAuthRequest casts this object's b_2 field to the writer type on each call, so every
     * request is produced through that one shared writer object.
     */
    public static com.google.firebase.platforminfo.c encoder;
    /**
     * parseResponse calls helper.tlvParser.j both on the whole response and again on each nested
     * assertion value, so this must be set before any response is handled.
     */
    public static PlatformInfoHolder helper;
    /**
     * Needed by getKeyInformation and by the fallback branch of onResult; the single-argument
     * constructor leaves it null.
     */
    public Context context;
    public final int type;

    /**
     * Leaves context null, so an object made this way cannot serve getKeyInformation or the
     * empty-id path of onResult.
     */
    public AsmMessages(final int type) {
        this.type = type;
    }

    public AsmMessages(Context context, final int type) {
        this.type = type;
        this.context = context;
    }

    /**
     * Hashes an access-token string and the final challenge, collects the key handles to send, and
     * optionally picks one PNG transaction. It then issues writer calls in a fixed order: e with
     * the sign command tag, a once for each tag and value pair, then d. The bytes returned by
     * writer.b() are the result. Any failure, including a checked one, is rethrown through
     * sneakyThrow without being wrapped.
     */
    public static byte[] buildAuthRequest(final int authIndex, final SignRequest signRequest, final String callerType, final byte[] keyHandle, final String username) {
        try {
            final String appId = signRequest.getAppId();
            // Stays null when the permission is missing or no account name looks like an email
            // address; string concatenation below then inserts the four characters null.
            String googleAccount = null;
            // Accounts are only read when GET_ACCOUNTS is granted, so the same request can hash
            // differently depending on the permission state.
            if (ContextCompat.checkSelfPermission(instance.context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                AccountManager am = AccountManager.get(instance.context);
                Account[] accounts = am.getAccountsByType("com.google");
                // Takes the first account whose name matches the email pattern and ignores the
                // rest, so account order decides which name enters the token.
                for (Account account : accounts) {
                    if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                        googleAccount = account.name;
                        break;
                    }
                }
            }

            // The four parts are joined with no separator, and a missing stored ASMToken also
            // becomes the text null. For example, appId "a", no stored token, no account and
            // callerType "c" give "anullnullc".
            String userInputAccessToken = appId + (instance.context.getSharedPreferences("com.skplanet.fido.uaf.combo.asm", Context.MODE_PRIVATE).getString("ASMToken", null)) + googleAccount + callerType;
            // SHA-256 over the UTF-8 bytes yields a 32-byte digest; that digest, not the plain
            // string, is what goes into the key handle access token field.
            final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(userInputAccessToken.getBytes(Charset.forName("UTF-8")));
            final byte[] kHAccessTokenInBytes = sha256.digest();
            // The final challenge is also reduced to its 32-byte SHA-256 digest before being
            // written under the final challenge tag.
            final String challenge = signRequest.getFinalChallenge();
            final MessageDigest sha256Challenge = MessageDigest.getInstance("SHA-256");
            sha256Challenge.update(challenge.getBytes(Charset.forName("UTF-8")));
            final byte[] challengeInBytes = sha256Challenge.digest();
            ArrayList<byte[]> keyHandles = new ArrayList<>();
            // A caller-supplied handle is used alone and skips both the database lookup and every
            // filter below; without one, handles come from stored registrations.
            if (keyHandle == null) {
                // When key ids are given, a registration must match one of them and also the
                // appId, callerType and username. A key id listed twice adds the same handle
                // twice.
                if (signRequest.getKeyIds() != null && signRequest.getKeyIds().length > 0) {
                    ArrayList<RegistrationInfo> listRegistrationInfo = instance.getKeyInformation(authIndex);
                    String[] arrayallowedaaids;
                    for (final RegistrationInfo ri : listRegistrationInfo) {
                        arrayallowedaaids = signRequest.getKeyIds();
                        for (final String aaid : arrayallowedaaids) {
                            // TextUtils.equals treats two nulls as equal, so a null username
                            // matches only registrations stored without a user name.
                            if (aaid.equals(ri.getKeyId()) && signRequest.getAppId().equals(ri.getAppId()) && callerType.equals(ri.getCallerId()) && TextUtils.equals(username, ri.getUserName())) {
                                keyHandles.add(Base64.decode(ri.getKeyHandle(), 11));
                            }
                        }
                    }
                } else {
                    // With no key ids, every stored registration for this index that matches
                    // appId, callerType and username contributes its handle.
                    ArrayList<RegistrationInfo> listRegistrationInfo = instance.getKeyInformation(authIndex);
                    for (final RegistrationInfo ri : listRegistrationInfo) {
                        if (signRequest.getAppId().equals(ri.getAppId()) && callerType.equals(ri.getCallerId()) && TextUtils.equals(username, ri.getUserName())) {
                            keyHandles.add(Base64.decode(ri.getKeyHandle(), 11));
                        }
                    }
                }
                // An empty result becomes an AsmException carrying the access-denied code; the
                // catch below rethrows it unchanged.
                if (keyHandles.size() == 0) {
                    throw new AsmException(ErrorCode.UAF_ASM_STATUS_ACCESS_DENIED.getCode(), "THERE IS NO MATCHING KEY HANDLES");
                }
            } else {
                keyHandles.add(keyHandle);
            }
            // The narrowing cast keeps only the low 16 bits, so an index of 65537 is sent as 1.
            final short authIndice = (short) authIndex;
            final String appID = signRequest.getAppId();
            byte[] transaction;
            DisplayContent[] displayContentArr = signRequest.getTransactions();
            final ArrayList<DisplayContent> pngContentList = new ArrayList<>();
            // Transactions are optional; when present, only entries whose content type is exactly
            // image/png are candidates.
            if (displayContentArr != null) {
                for (int i = 0; i < displayContentArr.length; i++) {
                    if ("image/png".equals(displayContentArr[i].getContentType())) {
                        pngContentList.add(displayContentArr[i]);
                    }
                }

                DisplayContent displayContent;
                // With several PNG candidates, the choice depends on the default display's width
                // in pixels.
                if (pngContentList.size() > 1) {
                    final WindowManager wm = ((WindowManager) instance.context.getSystemService(Context.WINDOW_SERVICE));
                    final Display display = wm.getDefaultDisplay();
                    final Point size = new Point();
                    display.getSize(size);

                    // The size is formatted as "x,y" and split again, so only the x part survives.
                    // For example, a 1080 by 2340 display gives "1080,2340" and devWidth 1080.
                    final String widthPair = String.valueOf(size.x) + "," + String.valueOf(size.y);
                    final String[] data = widthPair.split(",");
                    final String width = data[0];
                    final int devWidth = Integer.parseInt(width);
                    Collections.sort(pngContentList, new DictEntryComparator());

                    // picks the last entry, in sorted order, that is still at least as wide as the screen,
                    // else the widest
                    displayContent = pngContentList.get(0);
                    // The loop stops at the first entry narrower than devWidth. For sorted widths
                    // 1440, 1080, 720 and devWidth 1080, it takes 1440, then 1080, and stops at
                    // 720, leaving the 1080 entry. If the first entry is already narrower, it
                    // stays chosen.
                    for (final DisplayContent _displayContent : pngContentList) {
                        if (_displayContent.getPngCharacteristics().getWidth() >= devWidth) {
                            displayContent = _displayContent;
                        } else {
                            break;
                        }
                    }
                } else if (pngContentList.size() == 1) {
                    // The list holds only image/png entries, so its sole entry is taken.
                    displayContent = "image/png".equals(pngContentList.get(0).getContentType()) ? pngContentList.get(0) : null;
                } else {
                    // Transactions were supplied but none is a PNG, which is rejected with the
                    // access-denied code.
                    throw new AsmException(ErrorCode.UAF_ASM_STATUS_ACCESS_DENIED.getCode(), "THERE IS NO MATCHING TC CONTENT TYPE");
                }
                if (displayContent == null) {
                    throw new AsmException(ErrorCode.UAF_ASM_STATUS_ACCESS_DENIED.getCode(), "THERE IS NO MATCHING TC CONTENT TYPE");
                }
                // The chosen entry's content is Base64-decoded, and those raw bytes become the
                // transaction content field.
                transaction = Base64.decode(displayContent.getContent(), 11);
            } else {
                transaction = null;
            }

            // The writer is shared through encoder, so two requests built at the same time would
            // both go through one object.
            final com.google.firebase.messaging.q writer = (com.google.firebase.messaging.q) encoder.b_2;
            writer.e(AuthenticatorContext.TAG_UAFV1_SIGN_CMD.getValue());
            // The index is converted by ByteUtils.shortToBytes from the truncated short, not from
            // the original int.
            writer.a(AuthenticatorFieldTag.TAG_AUTHENTICATOR_INDEX.getValue(), ByteUtils.shortToBytes(authIndice));
            if (appID != null) {
                // getBytes with a charset name declares UnsupportedEncodingException; like any
                // other throwable here, it leaves through the catch below.
                writer.a(AuthenticatorFieldTag.TAG_APPID.getValue(), appID.getBytes("UTF-8"));
            }
            writer.a(UafProtocolTag.TAG_FINAL_CHALLENGE.getValue(), challengeInBytes);
            // An empty decoded transaction is omitted just as a missing one is.
            if (transaction != null && transaction.length > 0) {
                writer.a(AuthenticatorFieldTag.TAG_TRANSACTION_CONTENT.getValue(), transaction);
            }
            writer.a(AuthenticatorFieldTag.TAG_KEYHANDLE_ACCESS_TOKEN.getValue(), kHAccessTokenInBytes);

            // One key handle field is written per handle, in list order, so the database order of
            // registrations carries into the message.
            for (final byte[] keyHandl : keyHandles) {
                writer.a(AuthenticatorFieldTag.TAG_KEYHANDLE.getValue(), keyHandl);
            }
            writer.d();
            return writer.b();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fills a new DeviceInfo from Build fields and a fixed SDK version string, then publishes it
     * through the static DeviceInfo.instance, replacing any earlier value.
     */
    @Override
    public void onResult(final String adId) {
        final com.skt.fido.uaf.tidclient.uafmessage.transport.common.DeviceInfo deviceInfo = new com.skt.fido.uaf.tidclient.uafmessage.transport.common.DeviceInfo();
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = "Android";
        deviceInfo.version = Build.VERSION.RELEASE;
        deviceInfo.sdkVersion = "1.1.0";
        // TextUtils.isEmpty is true for both null and "". In that case the id falls back to the
        // stored PREF_PROVIDER_ADID value, which is null when absent, and this.context must be
        // non-null.
        if (TextUtils.isEmpty(adId)) {
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            deviceInfo.deviceId = sharedPrefs.getString("PREF_PROVIDER_ADID", null);
        } else {
            deviceInfo.deviceId = adId;
        }
        com.skt.fido.uaf.tidclient.uafmessage.transport.common.DeviceInfo.instance = deviceInfo;
    }

    /**
     * Returns the rows of key_information whose authenticatoridx equals the given index, as
     * RegistrationInfo objects built by AsmDatabase; the int is placed directly into the SQL text.
     */
    public ArrayList<RegistrationInfo> getKeyInformation(final int authIndex) {
        final AsmDatabase database = AsmDatabase.getInstance(this.context);
        return database.query("SELECT * FROM key_information WHERE authenticatoridx = " + authIndex);
    }

    /**
     * The first field's tag selects the command context and the object type returned. Each
     * remaining top-level field is then matched against the tags that command allows; unknown tags
     * throw. Required tags are tracked as bits in _sfv, and a missing one only throws while the
     * status code is OK.
     */
    public static OperationResponse parseResponse(final byte[] data) throws UafException, UnsupportedEncodingException {
        final List<TlvField> list = helper.tlvParser.j(data);
        final ListIterator<TlvField> iterator = list.listIterator();

        TlvField tlvField = null;
        // The first field is range-checked by checkGetInfoResponseRange before fromValue turns its
        // tag into a context.
        if (iterator.hasNext()) {
            tlvField = iterator.next();
            AuthenticatorContext.checkGetInfoResponseRange(tlvField.tag);
        }
        final AuthenticatorContext ct = AuthenticatorContext.fromValue(tlvField.tag);
        OperationResponse returnNull = null;
        switch (ct) {
            // Only status-code fields may follow. If several appear, the last value wins, and any
            // other tag throws.
            case TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE: {
                returnNull = new GetInfoResponse(AuthenticatorContext.TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE);
                boolean headerTag = false;
                while (iterator.hasNext()) {
                    tlvField = iterator.next();
                    AuthenticatorFieldTag _at = AuthenticatorFieldTag.fromValue(tlvField.tag);
                    switch (_at) {
                        case TAG_STATUS_CODE: {
                            returnNull.statusCode = ByteUtils.bytesToInt(tlvField.value);
                            headerTag = true;
                            break;
                        }
                        default: {
                            throw new UafException("[Undefined] tag, (" + tlvField.tag + ")invalid tag composition in TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE");
                        }
                    }
                }
                // Unlike the other cases, a missing status code here throws regardless of any code
                // value.
                if (!headerTag) {
                    throw new UafException("[CommandResponse] missing tag, invalid tag composition in TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE");
                }
                break;
            }

            // _sfv records bit 26 for an assertion, bit 16 for a key handle and bit 23 for a
            // status code; only bits 26 and 23 are checked afterwards.
            case TAG_UAFV1_REGISTER_CMD_RESPONSE: {
                int _sfv = 0;
                int _statusCode = ErrorCode.OK.getCode();
                final AuthenticationResponse registerResponse = new AuthenticationResponse(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE);
                while (iterator.hasNext()) {
                    tlvField = iterator.next();
                    AuthenticatorFieldTag _at = AuthenticatorFieldTag.fromValue(tlvField.tag);
                    switch (_at) {
                        // The assertion value is split again into its own field list. rh gathers
                        // the key id as primary and the attestation certificates as secondary.
                        case TAG_AUTHENTICATOR_ASSERTION: {
                            boolean attestationFound = false;
                            boolean tooManyAttestations = false;
                            boolean publicKeyDataFound = false;

                            final byte[] assertionData = tlvField.value;
                            final List<TlvField> fields = helper.tlvParser.j(assertionData);
                            final ListIterator<TlvField> i = fields.listIterator();
                            final ResponseHandler rh = new ResponseHandler(0, false);
                            while (i.hasNext()) {
                                final TlvField assertionField = i.next();
                                final UafProtocolTag ubt = UafProtocolTag.fromValue(assertionField.tag);
                                switch (ubt) {
                                    // The KRD tag is followed in the same list by its subfields,
                                    // so this loop reads them from the shared iterator i. Any tag,
                                    // including an unknown one, uses one of the six slots.
                                    case TAG_UAFV1_KRD: {
                                        boolean aaidFound = false;
                                        boolean assertionInfoFound = false;
                                        boolean finalChallengeFound = false;
                                        boolean keyIdFound = false;
                                        boolean countersFound = false;
                                        boolean publicKeyFound = false;
                                        // at most six fields belong to the key registration data
                                        int krdFieldCount = 0;
                                        // hasNext is tested first, so the counter only advances
                                        // when a field is actually read.
                                        while (i.hasNext() && krdFieldCount++ < 6) {
                                            final TlvField krdField = i.next();
                                            final UafProtocolTag _ubt = UafProtocolTag.fromValue(krdField.tag);
                                            switch (_ubt) {
                                                case TAG_AAID: {
                                                    new String(krdField.value);
                                                    aaidFound = true;
                                                    break;
                                                }
                                                case TAG_ASSERTION_INFO: {
                                                    // The value is read as a short, a byte, a short
                                                    // signature algorithm and a short public key
                                                    // algorithm in PlatformInfoHolder.BYTE_ORDER. Fewer
                                                    // than 7 bytes makes ByteBuffer throw
                                                    // BufferUnderflowException.
                                                    final ByteBuffer buf = ByteBuffer.wrap(krdField.value);
                                                    buf.order(PlatformInfoHolder.BYTE_ORDER);
                                                    buf.getShort();
                                                    buf.get();
                                                    // Masking with 0xFFFF turns the signed short into 0
                                                    // to 65535, so a raw short of -1 is looked up as
                                                    // 65535.
                                                    SignatureAlgorithm.fromValue(buf.getShort() & 0x0000FFFF);
                                                    PublicKeyAlgorithm.fromValue(buf.getShort() & 0x0000FFFF);
                                                    assertionInfoFound = true;
                                                    break;
                                                }
                                                case TAG_FINAL_CHALLENGE:
                                                    finalChallengeFound = true;
                                                    break;
                                                case TAG_KEYID:
                                                    // The key id bytes become rh.primary; if several key
                                                    // id fields appear, the last one wins.
                                                    rh.primary = krdField.value;
                                                    keyIdFound = true;
                                                    break;
                                                case TAG_COUNTERS: {
                                                    // Two 4-byte ints are read, so a counters value
                                                    // shorter than 8 bytes throws
                                                    // BufferUnderflowException.
                                                    final ByteBuffer buf = ByteBuffer.wrap(krdField.value);
                                                    buf.order(PlatformInfoHolder.BYTE_ORDER);
                                                    buf.getInt();
                                                    buf.getInt();
                                                    countersFound = true;
                                                    break;
                                                }
                                                case TAG_PUB_KEY:
                                                    publicKeyFound = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // All six KRD subfields must have appeared within the six
                                        // slots; a repeated or unknown tag that pushes one out
                                        // therefore fails here.
                                        if (!(aaidFound && assertionInfoFound && finalChallengeFound && keyIdFound && countersFound && publicKeyFound)) {
                                            throw new UafException(
                                                    "[AssertionTLVParser] missing reg assertion tag, invalid tag composition in TAG_UAFV1_KRD"
                                            );
                                        }
                                        // The copy starts 4 bytes before the field's value offset
                                        // and spans length plus 4 bytes. For offset 4 and length
                                        // 100, it copies bytes 0 through 103 of assertionData.
                                        int fullSignedDataSize = assertionField.length + 4;
                                        byte[] fullSignedData = new byte[fullSignedDataSize];
                                        System.arraycopy(assertionData, assertionField.offset - 4, fullSignedData, 0, fullSignedDataSize);
                                        publicKeyDataFound = true;
                                        // continue skips the tooManyAttestations flag below; only
                                        // a repeated attestation section reaches it.
                                        continue;
                                    }
                                    // The first basic-full section consumes the following
                                    // signature and certificate fields until another tag appears.
                                    // It needs at least one of each.
                                    case TAG_ATTESTATION_BASIC_FULL:
                                        if (!attestationFound) {
                                            boolean attestationVerificationDataFound = false;
                                            boolean attestationCertFound = false;
                                            boolean attestationEnd = false;
                                            while (i.hasNext() && !attestationEnd) {
                                                final TlvField attestationField = i.next();
                                                final UafProtocolTag _ubt = UafProtocolTag.fromValue(attestationField.tag);
                                                switch (_ubt) {
                                                    case TAG_SIGNATURE:
                                                        attestationVerificationDataFound = true;
                                                        break;
                                                    case TAG_ATTESTATION_CERT:
                                                        // The certificate list is created on first use and
                                                        // appended in field order, so multiple certificates
                                                        // keep their order.
                                                        if (rh.secondary == null) {
                                                            rh.secondary = new ArrayList<>();
                                                        }
                                                        ((ArrayList<byte[]>) rh.secondary).add(attestationField.value);
                                                        attestationCertFound = true;
                                                        break;
                                                    default:
                                                        // The field that ended the section is stepped back
                                                        // over, so the outer loop handles it next.
                                                        i.previous();
                                                        attestationEnd = true;
                                                }
                                            }
                                            if (!(attestationVerificationDataFound && attestationCertFound)) {
                                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, invalid tag composition in TAG_ATTESTATION_BASIC_FULL");
                                            }
                                            attestationFound = true;
                                            continue;
                                        }
                                        break;
                                    // A surrogate section must be followed directly by exactly one
                                    // signature field; no certificate is collected.
                                    case TAG_ATTESTATION_BASIC_SURROGATE:
                                        if (!attestationFound) {
                                            final UafProtocolTag signatureTag = UafProtocolTag.TAG_SIGNATURE;
                                            if (!i.hasNext()) {
                                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, " + signatureTag.name());
                                            }
                                            if (i.next().tag != signatureTag.getValue()) {
                                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, invalid tag composition in TAG_ATTESTATION_BASIC_SURROGATE");
                                            }
                                            attestationFound = true;
                                            continue;
                                        }
                                        break;
                                    // Tags other than the three handled sections are skipped at
                                    // this level without counting against the attestation rule.
                                    default:
                                        continue;
                                }
                                // an attestation section after the first one
                                tooManyAttestations = true;
                            }
                            // The checks run in this order, so an assertion lacking both key data
                            // and attestation reports the key data first.
                            if (!publicKeyDataFound) {
                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, key data section");
                            }
                            if (!attestationFound) {
                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, attestation section");
                            }
                            if (tooManyAttestations) {
                                throw new UafException("[AssertionTLVParser] missing reg assertion tag, duplicated attestation section");
                            }
                            // Both the collected key id and certificates and the raw assertion
                            // bytes are kept for the caller.
                            registerResponse.parsedAssertion = rh;
                            registerResponse.assertion = tlvField.value;
                            _sfv = _sfv | 1 << 26;
                            break;
                        }
                        case TAG_KEYHANDLE:
                            registerResponse.keyHandle = tlvField.value;
                            _sfv = _sfv | 1 << 16;
                            break;
                        case TAG_STATUS_CODE:
                            // The chained assignment stores the code on the response and also in
                            // _statusCode for the final check.
                            registerResponse.statusCode = _statusCode = ByteUtils.bytesToInt(tlvField.value);
                            _sfv = _sfv | 1 << 23;
                            break;
                        default:
                            throw new UafException("[Undefined] tag, (" + tlvField.tag + ")invalid tag composition in TAG_UAFV1_REGISTER_CMD_RESPONSE");
                    }
                }
                // Both assertion and status must be present, but a non-OK code excuses them. Only
                // status 0x01 with a non-OK value passes without an assertion, while an assertion
                // with no status fails because _statusCode keeps its OK start value.
                if (((1 << 26 | 1 << 23) & _sfv) != (1 << 26 | 1 << 23)) {
                    if (ErrorCode.OK.getCode() == _statusCode) {
                        throw new UafException("[CommandResponse] missing tag, invalid tag composition in TAG_UAFV1_REGISTER_CMD_RESPONSE");
                    }
                }
                returnNull = registerResponse;
                break;
            }
            // isTypeFound lets the response carry either one assertion or one username and key
            // handle list, never both and never two of either.
            case TAG_UAFV1_SIGN_CMD_RESPONSE: {
                int _sfv = 0;
                int _statusCode = ErrorCode.OK.getCode();
                boolean isTypeFound = false;
                final AsmAuthData signResponse = new AsmAuthData(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE);
                while (iterator.hasNext()) {
                    tlvField = iterator.next();
                    AuthenticatorFieldTag _at = AuthenticatorFieldTag.fromValue(tlvField.tag);
                    switch (_at) {
                        case TAG_AUTHENTICATOR_ASSERTION: {
                            if (!isTypeFound) {
                                isTypeFound = true;
                            } else {
                                throw new UafException("[AlternativeSelection] tag, " + tlvField.tag
                                        + "invalid tag composition in TAG_UAFV1_SIGN_CMD_RESPONSE");
                            }

                            final byte[] assertionData = tlvField.value;
                            final List<TlvField> fields = helper.tlvParser.j(assertionData);
                            final ListIterator<TlvField> i = fields.listIterator();
                            boolean signedDataFound = false;
                            // Signed-data subfields are read until the nested list ends, with no
                            // count limit, so every field after the signed-data tag is treated as
                            // one of its subfields.
                            while (i.hasNext()) {
                                final TlvField assertionField = i.next();
                                final UafProtocolTag _ubt = UafProtocolTag.fromValue(assertionField.tag);
                                switch (_ubt) {
                                    case TAG_UAFV1_SIGNED_DATA:
                                        boolean aaidFound = false;
                                        boolean assertionInfoFound = false;
                                        boolean finalChallengeFound = false;
                                        boolean keyIdFound = false;
                                        boolean countersFound = false;
                                        boolean sigFound = false;
                                        boolean authNonceFound = false;
                                        boolean transactionContentHashFound = false;
                                        while (i.hasNext()) {
                                            final TlvField signedField = i.next();
                                            final UafProtocolTag _ubt1 = UafProtocolTag.fromValue(signedField.tag);
                                            switch (_ubt1) {
                                                case TAG_FINAL_CHALLENGE:
                                                    finalChallengeFound = true;
                                                    break;
                                                case TAG_AAID: {
                                                    new String(signedField.value);
                                                    aaidFound = true;
                                                    break;
                                                }
                                                case TAG_KEYID:
                                                    keyIdFound = true;
                                                    break;
                                                case TAG_COUNTERS: {
                                                    // Only one 4-byte int is read here, so a counters
                                                    // value needs at least 4 bytes.
                                                    final ByteBuffer buf = ByteBuffer.wrap(signedField.value);
                                                    buf.order(PlatformInfoHolder.BYTE_ORDER);
                                                    buf.getInt();
                                                    countersFound = true;
                                                    break;
                                                }
                                                case TAG_ASSERTION_INFO: {
                                                    // The layout read is a short, a byte and the short
                                                    // signature algorithm; no public key algorithm is
                                                    // read in the sign assertion.
                                                    final ByteBuffer buf = ByteBuffer.wrap(signedField.value);
                                                    buf.order(PlatformInfoHolder.BYTE_ORDER);
                                                    buf.getShort();
                                                    buf.get();
                                                    SignatureAlgorithm.fromValue(buf.getShort() & 0x0000FFFF);
                                                    assertionInfoFound = true;
                                                    break;
                                                }
                                                case TAG_SIGNATURE:
                                                    sigFound = true;
                                                    break;
                                                case TAG_AUTHENTICATOR_NONCE:
                                                    authNonceFound = true;
                                                    break;
                                                case TAG_TRANSACTION_CONTENT_HASH:
                                                    transactionContentHashFound = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // All eight subfields are required, including the
                                        // authenticator nonce and transaction content hash even
                                        // when no transaction was sent.
                                        if (!(aaidFound && assertionInfoFound && finalChallengeFound && keyIdFound && countersFound
                                                && authNonceFound && transactionContentHashFound && sigFound)) {
                                            throw new UafException("[AssertionTLVParser] missing auth assertion tag, invalid tag composition in TAG_UAFV1_SIGNED_DATA");
                                        }

                                        // The same 4-byte-back copy as in registration, taken from
                                        // the signed-data field's position in assertionData.
                                        int fullSignedDataSize = assertionField.length + 4;
                                        byte[] fullSignedData = new byte[fullSignedDataSize];
                                        System.arraycopy(assertionData, assertionField.offset - 4, fullSignedData, 0, fullSignedDataSize);
                                        signedDataFound = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (!signedDataFound) {
                                throw new UafException("[AssertionTLVParser] missing auth assertion tag, signed data section");
                            }

                            signResponse.assertion = tlvField.value;
                            _sfv = _sfv | 1 << 26;
                            break;
                        }

                        // This branch drains the outer iterator to its end, so a status-code field
                        // must come before the list or it would reach the default below and throw.
                        case TAG_USERNAME_AND_KEYHANDLE: {
                            if (!isTypeFound) {
                                isTypeFound = true;
                            } else {
                                throw new UafException("[AlternativeSelection] tag, " + tlvField.tag
                                        + "invalid tag composition in TAG_UAFV1_SIGN_CMD_RESPONSE");
                            }
                            final ArrayList<ByteArrayPair> usernames = new ArrayList<>();
                            int i = 0;
                            while (iterator.hasNext()) {
                                final TlvField userField = iterator.next();
                                final AuthenticatorFieldTag _at2 = AuthenticatorFieldTag.fromValue(userField.tag);
                                // Fields are paired by position: fields 0 and 1 share a pair, 2
                                // and 3 the next. For USERNAME, KEYHANDLE, USERNAME, this gives
                                // two pairs, the second with only first set.
                                if ((i++) % 2 == 0) {
                                    usernames.add(new ByteArrayPair());
                                }
                                // Position alone decides the pair, so two usernames in a row land
                                // in one pair with the second overwriting the first.
                                switch (_at2) {
                                    case TAG_USERNAME: {
                                        usernames.get(usernames.size() - 1).first = userField.value;
                                        break;
                                    }
                                    case TAG_KEYHANDLE: {
                                        usernames.get(usernames.size() - 1).second = userField.value;
                                        break;
                                    }
                                    default:
                                        throw new UafException("[Undefined] tag, (" + userField.tag + ")invalid tag composition in TAG_USERNAME_AND_KEYHANDLE");
                                }
                            }
                            signResponse.usernameAndKeyHandles = usernames;
                            _sfv = _sfv | 1 << 25;
                            break;
                        }
                        case TAG_STATUS_CODE: {
                            _statusCode = ByteUtils.bytesToInt(tlvField.value);
                            signResponse.statusCode = _statusCode;
                            _sfv = _sfv | 1 << 23;
                            break;
                        }
                        default:
                            throw new UafException("[Undefined] tag, (" + tlvField.tag + ")invalid tag composition in TAG_UAFV1_SIGN_CMD_RESPONSE");
                    }
                }
                // Either the list plus status or the assertion plus status satisfies the check;
                // otherwise it throws only while the status code is OK.
                if (((1 << 25 | 1 << 23) & _sfv) != (1 << 25 | 1 << 23)
                        && ((1 << 26 | 1 << 23) & _sfv) != (1 << 26 | 1 << 23)) {
                    if (ErrorCode.OK.getCode() == _statusCode) {
                        throw new UafException("[CommandResponse] missing tag, invalid tag composition in TAG_UAFV1_SIGN_CMD_RESPONSE");
                    }
                }
                returnNull = signResponse;
                break;
            }
            // _sfv gets bit 18 for an API version, bit 23 for a status code and the bit set
            // 0x1082401 for an authenticator info block.
            case TAG_UAFV1_GETINFO_CMD_RESPONSE: {
                int statusCode = ErrorCode.OK.getCode();
                int _sfv = 0;
                final RegistrationListResponse infoResponse = new RegistrationListResponse(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE);
                final ArrayList<MetadataStatement> metadataStatements = new ArrayList<>();
                while (iterator.hasNext()) {
                    tlvField = iterator.next();
                    AuthenticatorFieldTag _at = AuthenticatorFieldTag.fromValue(tlvField.tag);
                    switch (_at) {
                        case TAG_API_VERSION: {
                            // The API version is only parsed; its presence is what counts for the
                            // final check.
                            ByteUtils.bytesToShort(tlvField.value);
                            _sfv = _sfv | 1 << 18;
                            break;
                        }
                        // This branch drains the outer iterator to its end, so at most one info
                        // block is read per response. The API version and status code must come
                        // before it.
                        case TAG_AUTHENTICATOR_INFO: {
                            final MetadataStatement metadataStatement = new MetadataStatement();
                            final ArrayList<PngCharacteristics> pngCharacteristics = new ArrayList<>();
                            final ArrayList<String> assertionSchemes = new ArrayList<>();
                            final ArrayList<Integer> userVerificationMethods = new ArrayList<>();
                            while (iterator.hasNext()) {
                                final TlvField infoField = iterator.next();
                                final AuthenticatorFieldTag infoTag = AuthenticatorFieldTag.fromValue(infoField.tag);
                                switch (infoTag) {
                                    case TAG_AUTHENTICATOR_INDEX:
                                        // The int from the bytes is narrowed to a short, keeping
                                        // its low 16 bits.
                                        metadataStatement.authenticatorIndex = (short) ByteUtils.bytesToInt(infoField.value);
                                        break;
                                    case TAG_ATTESTATION_TYPE:
                                        // Attestation type values are gathered here and stored
                                        // later as attestationTypes.
                                        userVerificationMethods.add(ByteUtils.bytesToInt(infoField.value));
                                        break;
                                    case TAG_AUTHENTICATOR_METADATA: {
                                        final AuthenticatorMetadata authenticatorMetadata = new AuthenticatorMetadata();
                                        // The value is read as fixed-width parts of 2, 1, 4, 2, 2,
                                        // 2 and 2 bytes, 15 in all. A shorter value leaves the
                                        // trailing arrays at zero, since ByteArrayInputStream.read
                                        // stops at the end of the data.
                                        final ByteArrayInputStream stream = new ByteArrayInputStream(infoField.value);
                                        final byte[] authenticatorType = new byte[2];
                                        final byte[] maxKeyHandles = new byte[1];
                                        final byte[] userVerification = new byte[4];
                                        final byte[] keyProtection = new byte[2];
                                        final byte[] matcherProtection = new byte[2];
                                        final byte[] tcDisplay = new byte[2];
                                        final byte[] authenticationAlgorithm = new byte[2];
                                        stream.read(authenticatorType, 0, 2);
                                        stream.read(maxKeyHandles, 0, 1);
                                        stream.read(userVerification, 0, 4);
                                        stream.read(keyProtection, 0, 2);
                                        stream.read(matcherProtection, 0, 2);
                                        stream.read(tcDisplay, 0, 2);
                                        stream.read(authenticationAlgorithm, 0, 2);
                                        authenticatorMetadata.authenticatorType = ByteUtils.bytesToInt(authenticatorType);
                                        // Masking with 0xff reads the byte as unsigned, so a byte
                                        // of 0xFF gives 255 rather than -1.
                                        authenticatorMetadata.maxKeyHandles = (short) (maxKeyHandles[0] & 0xff);
                                        // little-endian 32-bit value
                                        long userVerificationValue = 0L;
                                        // For the bytes 02 01 00 00, this gives 2 | 1 << 8 = 258.
                                        for (int index = 0; index < 4; index++) {
                                            userVerificationValue |= (long) ((userVerification[index] & 0xff) << index * 8);
                                        }
                                        authenticatorMetadata.userVerification = userVerificationValue;
                                        authenticatorMetadata.keyProtection = ByteUtils.bytesToInt(keyProtection);
                                        authenticatorMetadata.matcherProtection = ByteUtils.bytesToInt(matcherProtection);
                                        authenticatorMetadata.tcDisplay = ByteUtils.bytesToInt(tcDisplay);
                                        authenticatorMetadata.authenticationAlgorithm = ByteUtils.bytesToInt(authenticationAlgorithm);
                                        metadataStatement.authenticatorMetadata = authenticatorMetadata;
                                        break;
                                    }
                                    case TAG_TC_DISPLAY_CONTENT_TYPE:
                                        metadataStatement.tcDisplayContentType = new String(infoField.value, "UTF-8");
                                        break;
                                    case TAG_TC_DISPLAY_PNG_CHARACTERISTICS: {
                                        final PngCharacteristics pngCharacteristic = new PngCharacteristics(infoField.value);
                                        pngCharacteristics.add(pngCharacteristic);
                                        break;
                                    }
                                    case TAG_ASSERTION_SCHEME:
                                        metadataStatement.assertionScheme = new String(infoField.value, "UTF-8");
                                        break;
                                    case TAG_SUPPORTED_EXTENSION_ID:
                                        // Supported extension ids are gathered here and stored
                                        // later as supportedExtensionIds.
                                        assertionSchemes.add(new String(infoField.value, "UTF-8"));
                                        break;
                                    default:
                                        // The only tag accepted outside the listed tags is the
                                        // AAID.
                                        if (infoField.tag != UafProtocolTag.TAG_AAID.getValue()) {
                                            throw new UafException("[Undefined] tag, (" + infoField.tag + ")invalid tag composition in TAG_AUTHENTICATOR_INFO");
                                        }
                                        metadataStatement.aaid = new String(infoField.value, "UTF-8");
                                        break;
                                }
                            }
                            // Each list is assigned only when non-empty; otherwise the statement's
                            // field is left unassigned.
                            if (pngCharacteristics.size() > 0) {
                                metadataStatement.tcDisplayPngCharacteristics = pngCharacteristics;
                            }
                            if (userVerificationMethods.size() > 0) {
                                metadataStatement.attestationTypes = userVerificationMethods;
                            }
                            if (assertionSchemes.size() > 0) {
                                metadataStatement.supportedExtensionIds = assertionSchemes;
                            }
                            metadataStatements.add(metadataStatement);
                            // These are the bits of 0x1082401 (bits 0, 10, 13, 19 and 24),
                            // recorded as one group whenever an info block is read.
                            _sfv = _sfv | 0x1082401;
                            break;
                        }
                        case TAG_STATUS_CODE: {
                            statusCode = ByteUtils.bytesToInt(tlvField.value);
                            infoResponse.statusCode = statusCode;
                            _sfv = _sfv | 1 << 23;
                            break;
                        }
                        default:
                            throw new UafException("[Undefined] tag, (" + tlvField.tag + ")invalid tag composition in TAG_UAFV1_GETINFO_CMD_RESPONSE");
                    }
                }
                // 0x18c2401 is 0x1082401 plus bits 23 and 18, so an info block, an API version and
                // a status code are all required unless the code is non-OK.
                if ((0x18c2401 & _sfv) != 0x18c2401) {
                    if (ErrorCode.OK.getCode() == statusCode) {
                        throw new UafException("[CommandResponse] missing tag, invalid tag composition in TAG_UAFV1_GETINFO_CMD_RESPONSE");
                    }
                }

                // Left unassigned when no info block arrived, which can happen only with a non-OK
                // status.
                if (metadataStatements.size() > 0) {
                    infoResponse.metadataStatements = metadataStatements;
                }
                returnNull = infoResponse;
                break;
            }
            case TAG_UAFV1_DEREGISTER_CMD_RESPONSE: {
                int statusCode = ErrorCode.OK.getCode();
                int _sfv = 0;
                returnNull = new EmptyResponse(AuthenticatorContext.TAG_UAFV1_DEREGISTER_CMD_RESPONSE);

                // Only status-code fields may follow; any other tag throws.
                while (iterator.hasNext()) {
                    tlvField = iterator.next();
                    AuthenticatorFieldTag _at = AuthenticatorFieldTag.fromValue(tlvField.tag);
                    switch (_at) {
                        case TAG_STATUS_CODE: {
                            statusCode = ByteUtils.bytesToInt(tlvField.value);
                            returnNull.statusCode = statusCode;
                            _sfv = _sfv | 1 << 23;
                            break;
                        }
                        default:
                            throw new UafException("[Undefined] tag, (" + tlvField.tag + ")invalid tag composition in TAG_UAFV1_DEREGISTER_CMD_RESPONSE");
                    }
                }
                // statusCode starts at OK, so a response with no status field always fails here;
                // only a present non-OK code passes this check.
                if ((_sfv & 1 << 23) != 1 << 23) {
                    if (ErrorCode.OK.getCode() == statusCode) {
                        throw new UafException("[CommandResponse] missing tag, invalid tag composition in TAG_UAFV1_DEREGISTER_CMD_RESPONSE");
                    }
                }
                break;
            }
            // Any other command context is rejected.
            default:
                throw new UafException("[Undefined] tag, invalid tag composition in AUTH CMD RESP");
        }
        // Each case that does not throw assigns returnNull, so a returned value is never null.
        return returnNull;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, and erasure makes this cast a no-op
        // at run time. The original throwable is thrown unchanged with no ClassCastException.
        throw (T) thrown;
    }
}
