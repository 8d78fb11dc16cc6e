/*
 * Runs an Android activity that acts as a FIDO UAF ASM: it accepts an ASM request intent, checks
 * the calling app, forwards authenticator commands, and turns the authenticator's binary command
 * response into a JSON ASM reply returned as the activity result. onCreate wires a handler object
 * whose fields hold this activity, a message client and a FingerprintAuthenticator, then computes
 * the caller's facet ID and either dispatches the request or finishes at once. The authenticator
 * drives the UI through showFingerprintStage, showPasscodeStage, showVerificationStatus,
 * onUserVerified and finishWithError. Results delivered to onActivityResult with request code 0 go
 * to handleAuthResponse, which builds the final reply. The authType field is set when a stage is
 * shown and cleared by finishWithError; it decides how status is displayed and whether onPause
 * reports a cancellation.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AsmAuthData;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AsmResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AssertionPayload;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AuthenticationResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AuthenticatorInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AuthenticatorListResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ByteArrayPair;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.OperationResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationListResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.SignAssertionPayload;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthStageLayout;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorConstants;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorState;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.BackKeyListener;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ButtonClickListener;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.PasscodeView;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.StatusResetTask;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj.Assertion;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.AuthenticatorMetadata;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.MetadataStatement;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.Version;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.exception.UafException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper.PlatformInfoHolder;
import com.skt.fido.uaf.tidclient.uafmessage.transport.common.TransportMessage;
import com.skt.fido.uaf.tidclient.uafmessage.transport.protocol.IntentValidator;
import com.skt.fido.uaf.tidclient.util.BaseActivity;
import com.skt.fido.uaf.tidclient.util.ByteUtils;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;
import com.skt.tid.ColorIds;
import com.skt.tid.IdResources;
import com.skt.tid.LayoutResources;
import com.skt.tid.StringResources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Serves one ASM request per instance: paths here end either by setting a result and calling
 * finish, or by handing work to requestHandler and the authenticator, which call back into the
 * stage methods below.
 */
public class ASMActivity extends BaseActivity {

    /**
     * Set once in onCreate. Its b_2 holds this activity, c_2 holds the message client whose
     * context supplies resources, and d_2 holds the FingerprintAuthenticator that the callbacks
     * here forward to.
     */
    public com.bumptech.glide.load.engine.d requestHandler;
    /**
     * Host container that both show*Stage methods add their view to; onBackPressed checks its
     * child count to tell whether a stage is on screen.
     */
    public RelativeLayout contentLayout;
    /**
     * Fingerprint stage built in onCreate; it keeps a back-reference to this activity plus the
     * status text, icon and reset task that showVerificationStatus drives.
     */
    public AuthStageLayout stageLayout;
    /**
     * Passcode stage built in onCreate with a back-reference to this activity; showPasscodeStage
     * gives it the Signature before adding it.
     */
    public PasscodeView passcodeView;
    /**
     * Last state passed to a show*Stage method; onBackPressed compares it with
     * VERITY_REG_FINGERPRINT, while onPause and onRestart read the authenticator's own state field
     * instead.
     */
    public AuthenticatorState state;
    public View titleBar;
    /**
     * Holds "Fingerprint Authentication" or "passCode Authentication" while a stage is shown,
     * otherwise null. showVerificationStatus picks its branch by it, and onPause only reports a
     * cancellation while it is non-empty.
     */
    public String authType = null;
    /**
     * Taken from the "userName" extra in onCreate and null when absent. handleAuthResponse stores
     * it with a new registration and, during sign, uses it to choose one key handle among several
     * user names.
     */
    public String userName;
    /**
     * This and nextFidoType are copied from the intent extras of the same names in onCreate, and
     * are null when an extra is absent.
     */
    public String fidoType;
    public String nextFidoType;

    /**
     * 인증 방식에 따라 지문 화면 또는 PassCodeView에 인식 결과를 표시한다.
     * @param code 인식 결과 코드
     * @param sequence 표시할 메세지
     */
    public final void showVerificationStatus(int code, CharSequence sequence) {
        // TextUtils.equals compares by content, so a null authType, as after finishWithError,
        // matches neither branch and the call changes nothing. In the fingerprint branch codes 0
        // to 4 each update the stage; any other code is ignored.
        if (TextUtils.equals(authType, "Fingerprint Authentication")) {
            AuthStageLayout layout = this.stageLayout;
            String message = String.valueOf(sequence);
            StatusResetTask resetTask = layout.resetTask;
            // Code 0 clears the status text and cancels a pending reset. On API 23 and later it
            // also starts the icon's frame animation, which requires the icon's drawable to be an
            // AnimationDrawable, or the cast throws ClassCastException.
            if (code == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((AnimationDrawable) layout.fingerprintIcon.getDrawable()).start();
                }
                layout.statusText.setText("");
                layout.statusText.removeCallbacks(resetTask);
            } else if (code == 1) {
                // Code 1 ignores the message argument and shows the fixed not-recognized string in
                // the warning colour.
                String notRecognized = layout.activity.getApplicationContext()
                        .getString(StringResources.fido_combo_fingerprint_not_recognized);
                layout.statusText.setText(notRecognized);
                TextView statusText = layout.statusText;
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), ColorIds.fido_combo_warning_color));
                // Removing before posting keeps at most one reset pending, so each failure
                // restarts the 1600 ms delay: failures at 0 ms and 1000 ms run resetTask once, at
                // 2600 ms.
                layout.statusText.removeCallbacks(resetTask);
                layout.statusText.postDelayed(resetTask, 1600L);
            } else if (code == 2) {
                // Code 2 shows the caller's message with the same warning colour and delayed reset
                // as code 1.
                layout.statusText.setText(message);
                TextView statusText = layout.statusText;
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), ColorIds.fido_combo_warning_color));
                layout.statusText.removeCallbacks(resetTask);
                layout.statusText.postDelayed(resetTask, 1600L);
            } else if (code == 3 || code == 4) {
                // Codes 3 and 4 leave the message on screen with no delayed reset; code 4 also
                // opens a dialog whose OK button uses ButtonClickListener with argument 1.
                if (code == 4) {
                    Activity layoutActivity = layout.activity;
                    // When the activity is already finishing, returning here skips both the dialog
                    // and the status text update below.
                    if (layoutActivity.isFinishing()) {
                        return;
                    }
                    // requireNonNull throws if the layout was never given an activity; onCreate
                    // sets it before any stage is shown.
                    NotificationDialog dialog = new NotificationDialog(Objects.requireNonNull(layout.activity));
                    String contentMSG = AppConfig.isKorean
                            ? "지문 인증 시도 횟수가 초과되었습니다.\n나중에 다시 시도해주세요"
                            : "Input trial is exceeded.\nPlease try next time";
                    TextView content = dialog.contentView;
                    if (content != null) {
                        content.setText(contentMSG);
                    }
                    dialog.setSubmitButton(AppConfig.isKorean ? "확인" : "OK", new ButtonClickListener(layout, 1));
                    dialog.show();
                }
                layout.statusText.setText(message);
                TextView statusText = layout.statusText;
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), ColorIds.fido_combo_warning_color));
                layout.statusText.removeCallbacks(resetTask);
            }
        } else if (TextUtils.equals(authType, "passCode Authentication")) {
            // The passcode branch maps the same codes onto the view's error description: code 1
            // uses the fixed not-recognized string, codes 2 to 4 the given message, and code 0 or
            // any other code leaves the view unchanged.
            PasscodeView view = this.passcodeView;
            String message = String.valueOf(sequence);
            if (code == 1) {
                view.setErrorDescription(view.activity.getApplicationContext()
                        .getString(StringResources.fido_combo_fingerprint_not_recognized));
            } else if (code == 2) {
                view.setErrorDescription(message);
            } else if (code == 3 || code == 4) {
                view.setErrorDescription(message);
            }
        }
    }

    /**
     *PassCodeView를 검사하기 이전에 authType을 null로 설정후 파라메터 즉 인식실패에 따른 intCode값과
     * passCode에 따른 성공유무를 보내준다.
     * @param code 성공유무에 따른 코드값
     * @param isPasscode passCode에따른 성공유무
     * @see AuthenticatorState
     * @see FingerprintAuthenticator#handleVerificationError(int, boolean)
     */
    public final void finishWithError(int code, boolean isPasscode) {
        // Clearing authType first means a later onPause skips its cancellation report and later
        // showVerificationStatus calls change nothing.
        authType = null;
        // Both branches pass the code and the flag through unchanged to the authenticator held in
        // requestHandler.d_2.
        if(isPasscode)
            ((FingerprintAuthenticator)requestHandler.d_2).handleVerificationError(code, true);
        else
            ((FingerprintAuthenticator)requestHandler.d_2).handleVerificationError(code, false);
    }

    public final void onUserVerified(Signature signature) {
        // Each call resets the stored PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT to 0. commit writes
        // synchronously, so the counter is already cleared before the authenticator handles the
        // signature.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor edit  =  settings.edit();
        edit.putInt("PREF_FIDO_PASSCODE_FAIL_ERROR_COUNT",0);
        edit.commit();
        ((FingerprintAuthenticator)requestHandler.d_2).handleSignature(signature);

    }

    /**
     * 지문 인식 Layout을 보여주는 설정을 한다.
     * @param state 인식 상태에 따른 State값
     * @see AuthenticatorState
     */
    public final void showFingerprintStage(AuthenticatorState state) {
        // Recorded before the view is shown so onBackPressed can decide whether to ask for
        // confirmation.
        this.state = state;

        stageLayout.setStageType(state);
        // addView throws IllegalStateException if stageLayout already has a parent, so a second
        // call needs the layout removed from its parent first.
        contentLayout.addView(stageLayout);
        // Setting authType enables the fingerprint branch of showVerificationStatus and the
        // cancellation report in onPause.
        authType = "Fingerprint Authentication";
        // The title bar, hidden in onCreate, appears only once a stage is shown, exposing its
        // close button.
        titleBar.setVisibility(View.VISIBLE);

    }

    /**
     * Passcode를 입력할수 있도록 PassCodeView 설정을 한다.
     * @see AuthenticatorState
     * @param signature 서명 요청값
     * @param state 인식 상태에 따른 State값
     */
    public final void showPasscodeStage(Signature signature, AuthenticatorState state) {
        this.state = state;
        authType = "passCode Authentication";
        passcodeView.setStageType(state);
        // The Signature is given to the view before it is added, so the view already holds it when
        // it becomes visible.
        passcodeView.setSignature(signature);
        contentLayout.addView(passcodeView);
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is treated as a command response; any other
        // combination returns RESULT_CANCELED to this activity's caller and finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            handleAuthResponse(data);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * AuthCommandResponse 명령  결과값을 받았을때 메세지타입 받아 업무로직 처리
     * @param data 메세지
     */
    public final void handleAuthResponse(Intent data) {
        // The intent is passed to IntentValidator.validate before any extra is read.
        IntentValidator.validate(data);
        // Without an AuthCommandResponse extra the method does nothing: no result is set and the
        // activity stays open.
        if (data.hasExtra("AuthCommandResponse")) {
            String authCmdResp = data.getStringExtra("AuthCommandResponse");
            String appID = data.getStringExtra("AppID");
            String callerID = data.getStringExtra("CallerID");
            String authenticatorIndex = data.getStringExtra("AuthenticatorIndex");
            String asmReq = data.getStringExtra("ASMRequest");

            com.bumptech.glide.load.engine.cache.AsmMessages client = (com.bumptech.glide.load.engine.cache.AsmMessages) requestHandler.c_2;
            // The command response arrives as URL-safe Base64 without padding or line wraps and is
            // decoded into the raw bytes that parseResponse takes.
            byte[] authCmdRespBytes = Base64.decode(authCmdResp, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

            boolean bErrOccurred = false;
            OperationResponse operationResponse = null;
            // resultCode starts at OK and is replaced by a parse failure, a non-OK authenticator
            // status, an unknown tag or a sign-time access denial; only an OK code lets response
            // data into the reply.
            int resultCode = ErrorCode.OK.getCode();
            try {
                // Either parse exception maps to ERR_UNKNOWN and skips the tag switch, so the
                // reply then carries only that status.
                operationResponse = com.bumptech.glide.load.engine.cache.AsmMessages.parseResponse(authCmdRespBytes);
                bErrOccurred = false;
            } catch (UafException e) {
                Logger2.logInfo("d", e.getMessage());
                resultCode = ErrorCode.ERR_UNKNOWN.getCode();
                bErrOccurred = true;
            } catch (UnsupportedEncodingException e) {
                Logger2.logInfo("d", e.getMessage());
                resultCode = ErrorCode.ERR_UNKNOWN.getCode();
                bErrOccurred = true;
            }

            // requestHandler.b_2 was set to this activity in onCreate, so the result at the end is
            // set on this same activity.
            ASMActivity activity = (ASMActivity) requestHandler.b_2;

            AsmResponse asmResponse = null;
            if (!bErrOccurred) {
                int authenticatorIdx = 0;
                // A missing AuthenticatorIndex extra defaults to 0; a non-numeric one makes
                // Integer.parseInt throw NumberFormatException, which this method does not catch.
                if (authenticatorIndex != null) {
                    authenticatorIdx = Integer.parseInt(authenticatorIndex);
                }
                int sequence = operationResponse.statusCode;
                // A non-OK status from the authenticator becomes the ASM status code as it is, and
                // no data is attached.
                if (ErrorCode.OK.getCode() != sequence) {
                    resultCode = sequence;
                } else {
                    switch (operationResponse.tag) {
                        case TAG_UAFV1_GETINFO_CMD_RESPONSE: {
                            Logger2.logDebug("d", "GET_INFO_CMD_RESP: " + authCmdResp);
                            RegistrationListResponse getInfoResponse = (RegistrationListResponse) operationResponse;
                            ArrayList authenticators = new ArrayList<>();
                            ArrayList deviceInfos = getInfoResponse.metadataStatements;
                            // Only the first metadata statement is turned into an
                            // AuthenticatorInfo; with none, the reply holds an
                            // AuthenticatorListResponse on which setAuthenticators is never
                            // called.
                            if (deviceInfos != null && deviceInfos.size() > 0) {
                                MetadataStatement deviceInfo = (MetadataStatement) getInfoResponse.metadataStatements.get(0);
                                AuthenticatorInfo info = new AuthenticatorInfo(0);
                                AuthenticatorMetadata metadata = deviceInfo.authenticatorMetadata;
                                // Bits of authenticatorType drive several fields below: 2 marks a
                                // roaming authenticator, 1 second-factor-only, 0x40 has-settings
                                // and 0x10 user-enrolled. For flags 0x12 this gives attachment
                                // hint 2, roaming true, second-factor false, settings false and
                                // enrolled true.
                                int flags = metadata.authenticatorType;
                                // The reported ASM version list always holds exactly one
                                // default-constructed Version.
                                Version version = new Version();
                                ArrayList versions = new ArrayList<>();
                                versions.add(version);
                                info.setAsmVersions(versions);
                                info.setAuthenticatorIndex(deviceInfo.authenticatorIndex);
                                info.setAaid(deviceInfo.aaid);
                                info.setAssertionScheme(deviceInfo.assertionScheme);
                                info.setAuthenticationAlgorithm(metadata.authenticationAlgorithm);
                                info.setAttestationTypes(deviceInfo.attestationTypes);
                                info.setUserVerification(metadata.userVerification);
                                info.setKeyProtection(metadata.keyProtection);
                                info.setMatcherProtection(metadata.matcherProtection);
                                // Attachment hint 1 is written for a non-roaming authenticator and
                                // 2 for a roaming one.
                                if ((flags & 2) != 2) {
                                    info.setAttachmentHint(1L);
                                    info.setRoamingAuthenticator(false);
                                } else {
                                    info.setAttachmentHint(2L);
                                    info.setRoamingAuthenticator(true);
                                }
                                if ((flags & 1) != 1) {
                                    info.setSecondFactorOnly(false);
                                } else {
                                    info.setSecondFactorOnly(true);
                                }
                                ArrayList extensionIds = deviceInfo.supportedExtensionIds;
                                // A null extension list is replaced by an empty one, so the info
                                // always holds a list for this field.
                                if (extensionIds != null) {
                                    info.setSupportedExtensionIds(extensionIds);
                                } else {
                                    info.setSupportedExtensionIds(new ArrayList<>());
                                }
                                info.setTcDisplay(metadata.tcDisplay);
                                info.setTcDisplayContentType(deviceInfo.tcDisplayContentType);
                                info.setTcDisplayPngCharacteristics(deviceInfo.tcDisplayPngCharacteristics);
                                if ((flags & 0x40) != 64) {
                                    info.setHasSettings(false);
                                } else {
                                    info.setHasSettings(true);
                                }
                                if ((flags & 0x10) != 16) {
                                    info.setUserEnrolled(false);
                                } else {
                                    info.setUserEnrolled(true);
                                }
                                // Title and description come from the client context's string
                                // resources, not from the metadata statement.
                                Context clientContext = client.context;
                                info.setTitle(clientContext.getResources().getString(StringResources.fido_combo_authenticator_title));
                                info.setDescription(clientContext.getResources()
                                        .getString(StringResources.fido_combo_authenticator_description));
                                info.setDefaultIcon();
                                authenticators.add(info);
                            }
                            AuthenticatorListResponse listResponse = new AuthenticatorListResponse(0);
                            asmResponse = listResponse;
                            if (authenticators.size() > 0) {
                                listResponse.setAuthenticators(authenticators);
                            }
                            break;
                        }
                        case TAG_UAFV1_REGISTER_CMD_RESPONSE: {
                            Logger2.logDebug("d", "REGISTER_CMD_RESP: " + authCmdResp);
                            AuthenticationResponse registerResponse = (AuthenticationResponse) operationResponse;
                            // The user name comes from the activity's intent extra and is stored
                            // with the new key row.
                            String userName = activity.userName;
                            // Key handle and key ID are stored as URL-safe, unpadded, unwrapped
                            // Base64, the same encoding used for the incoming command response.
                            String keyHandle = Base64.encodeToString(registerResponse.keyHandle, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                            Logger2.logInfo("c", "KeyHandle(ASM): " + keyHandle);
                            // The key ID is the primary element of the parsed assertion pair.
                            String keyId = Base64.encodeToString((byte[]) registerResponse.parsedAssertion.primary, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                            Logger2.logMessage("authenticatorIndex : " + authenticatorIdx + " / appID : " + appID + " / keyID : "
                                    + keyId + " / callerID : " + callerID + "/ user ID : " + userName);
                            // Unless the PREF_FIDO_ENABLE_FIDO_DUPLICATION preference is true,
                            // existing key rows are deleted before the new row is inserted.
                            if (!PreferenceManager.getDefaultSharedPreferences(client.context)
                                    .getBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", false)) {
                                // The database is opened through AsmMessages.instance.context,
                                // which onCreate sets to the application context.
                                for (RegistrationInfo registered : (ArrayList<RegistrationInfo>) AsmDatabase.getInstance(com.bumptech.glide.load.engine.cache.AsmMessages.instance.context)
                                        .query("SELECT * FROM key_information")) {
                                    // A row is kept only when it has the same user name but a
                                    // different authenticator index; every other row, rows of
                                    // other users included, is deleted. Registering user A on
                                    // index 0 keeps A's index-1 row but deletes A's index-0 row
                                    // and every row of user B.
                                    if (TextUtils.equals(registered.getUserName(), userName) && registered.getAuthenticatorIndex() != authenticatorIdx) {
                                        continue;
                                    }
                                    com.bumptech.glide.load.engine.cache.AsmMessages database = com.bumptech.glide.load.engine.cache.AsmMessages.instance;
                                    int registeredIndex = registered.getAuthenticatorIndex();
                                    String registeredAppId = registered.getAppId();
                                    String registeredKeyId = registered.getKeyId();
                                    String registeredCallerId = registered.getCallerId();
                                    SQLiteDatabase writableDatabase = AsmDatabase.getInstance(database.context)
                                            .getWritableDatabase();
                                    // A row is matched on all four of index, app ID, key ID and
                                    // caller ID, each turned into text by String.valueOf for the
                                    // selection arguments.
                                    writableDatabase.delete("key_information",
                                            "authenticatoridx = ? AND appid = ? AND keyid = ? AND callerid = ?",
                                            new String[]{String.valueOf(registeredIndex), String.valueOf(registeredAppId),
                                                    String.valueOf(registeredKeyId), String.valueOf(registeredCallerId)});
                                    // The writable handle is closed after each delete, and the
                                    // next row opens a new one.
                                    writableDatabase.close();
                                }
                            }
                            SQLiteOpenHelper helper = AsmDatabase.getInstance(com.bumptech.glide.load.engine.cache.AsmMessages.instance.context);
                            // The timestamp uses the device's default locale and time zone in
                            // yyyy-MM-dd HH:mm:ss form.
                            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                    .format(new Date());
                            RegistrationInfo registration = new RegistrationInfo(authenticatorIdx, appID, keyId, callerID, keyHandle, timestamp, userName);
                            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            // The authenticator index is stored as its decimal string; the column
                            // names match those in the delete selection above.
                            values.put("authenticatoridx", Integer.toString(registration.getAuthenticatorIndex()));
                            values.put("appid", registration.getAppId());
                            values.put("keyid", registration.getKeyId());
                            values.put("callerid", registration.getCallerId());
                            values.put("keyhandle", registration.getKeyHandle());
                            values.put("timestamp", registration.getTimeStamp());
                            values.put("userName", registration.getUserName());
                            writableDatabase.insert("key_information", null, values);
                            writableDatabase.close();
                            // The registration reply carries the assertion, Base64 encoded the
                            // same way as the key data, in a payload on which useUafV1Tlv has been
                            // called.
                            AssertionPayload payload = new AssertionPayload(0);
                            payload.useUafV1Tlv();
                            String assertion = Base64.encodeToString(registerResponse.assertion, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                            Logger2.logInfo("c", "Assertion: " + assertion);
                            payload.setAssertion(assertion);
                            asmResponse = payload;
                            break;
                        }
                        case TAG_UAFV1_SIGN_CMD_RESPONSE: {
                            Logger2.logDebug("d", "SIGN_CMD_RESP: " + authCmdResp);
                            AsmAuthData asmAuthData = (AsmAuthData)operationResponse;
                            // A response that lists user name and key handle pairs is resolved to
                            // one key handle and handed to requestHandler.w; a response without
                            // them carries the assertion, which the else branch returns.
                            if(asmAuthData.usernameAndKeyHandles != null && asmAuthData.usernameAndKeyHandles.size()>0) {

                                // Items are keyed by their user-name bytes decoded as UTF-8; the
                                // first item of a name is kept. Items with a null name are left out.
                                HashMap<String, ByteArrayPair> sortListItemsMap = new HashMap<String, ByteArrayPair>();
                                for (ByteArrayPair item : (ArrayList<ByteArrayPair>) asmAuthData.usernameAndKeyHandles) {
                                    if (item.first == null || !sortListItemsMap.containsKey(new String(item.first, StandardCharsets.UTF_8))) {
                                        try {
                                            byte[] userNameBytes = item.first;
                                            if (userNameBytes != null) {
                                                sortListItemsMap.put(new String(userNameBytes, "UTF-8"), item);
                                            }
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                    }
                                }
                                // With more than one distinct user name, only the item whose name
                                // equals activity.userName is used. If it is absent, has no
                                // keystore certificate, or reading fails, the reply carries only
                                // the status UAF_ASM_STATUS_ACCESS_DENIED.
                                if(sortListItemsMap.size() > 1){
                                    // The Android keystore is loaded so the chosen key handle can
                                    // be checked against a certificate stored under a derived
                                    // alias.
                                    KeyStore ks = null;
                                    try {
                                        ks = KeyStore.getInstance("AndroidKeyStore");
                                        ks.load(null);

                                        // A null activity.userName finds nothing here, because
                                        // items with a null name are never put in the map.
                                        ByteArrayPair keyHandle = sortListItemsMap.get(activity.userName);
                                        if(keyHandle != null) {
                                            // Only SHA-256 gives a 32-byte digest length; with any
                                            // other configured algorithm both digest buffers are
                                            // empty and nothing is read into them.
                                            final int digestSize = "SHA-256".equals(AuthenticatorConstants.hashAlgorithm) ?
                                                    32 :
                                                    0;

                                            // The key handle is read in order as a digest, a
                                            // second digest used for the alias, a one-byte count,
                                            // then that many bytes. With SHA-256 and a count of 5,
                                            // bytes 0-31, 32-63, 64 and 65-69 are consumed in
                                            // turn.
                                            ByteArrayInputStream ks1 = new ByteArrayInputStream(keyHandle.second);

                                            byte[] firstDigest = new byte[digestSize];
                                            byte[] aliasDigest = new byte[digestSize];
                                            ks1.read(firstDigest, 0, digestSize);
                                            ks1.read(aliasDigest, 0, digestSize);
                                            byte[] counter = new byte[1];
                                            ks1.read(counter, 0, 1);
                                            short count = ByteUtils.bytesToShort(counter);

                                            // skip the remaining length-prefixed block
                                            ks1.read(new byte[count], 0, count);

                                            // The second digest, as URL-safe unpadded Base64, is
                                            // passed with the authenticator's AAID to keyAlias,
                                            // and the returned alias is looked up in the keystore.
                                            String param = Base64.encodeToString(aliasDigest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                                            Logger2.logMessage("param : "+param);
                                            Certificate certEntry = ks.getCertificate(com.google.android.gms.common.internal.service.b.keyAlias(((FingerprintAuthenticator) requestHandler.d_2).getAaid(), param));
                                            // Only when a certificate exists under that alias is
                                            // the raw key handle passed to requestHandler.w; the
                                            // method then returns without setting a result or
                                            // finishing here.
                                            if(certEntry != null){
                                                requestHandler.w(asmReq, callerID, keyHandle.second);
                                                return;
                                            }
                                        }
                                    }catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {

                                    }
                                    resultCode = ErrorCode.UAF_ASM_STATUS_ACCESS_DENIED.getCode();
                                }else{
                                    // With at most one distinct non-null user name, none included,
                                    // the key handle of the first listed pair is used directly,
                                    // with no keystore check.
                                    requestHandler.w(asmReq, callerID, ((ByteArrayPair) asmAuthData.usernameAndKeyHandles.get(0)).second);
                                    return;
                                }
                            }else{
                                // Without listed key handles, the assertion in the response,
                                // Base64 encoded as above, is the reply data.
                                SignAssertionPayload signPayload = new SignAssertionPayload(0);
                                signPayload.useUafV1Tlv();
                                String assertion = Base64.encodeToString(asmAuthData.assertion, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                                Logger2.logInfo("c", "Assertion: " + assertion);
                                signPayload.setAssertion(assertion);
                                asmResponse = signPayload;
                            }
                            break;
                        }
                        // Deregister and open-settings responses add no data; the reply carries
                        // only the OK status.
                        case TAG_UAFV1_DEREGISTER_CMD_RESPONSE: {
                            Logger2.logDebug("d", "DEREGISTER_CMD_RESP: " + authCmdResp);
                            break;
                        }
                        case TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE: {
                            Logger2.logDebug("d", "OPENSETTINGS_CMD_RESP: " + authCmdResp);
                            break;
                        }
                        default:
                            // An unrecognised tag turns the reply into ERR_UNKNOWN even though the
                            // authenticator reported OK.
                            resultCode = ErrorCode.ERR_UNKNOWN.getCode();
                    }
                }
            }

            String asmResp;
            // The reply envelope always gets the status code and cleared extensions; data is
            // attached only with an OK code and a non-null payload.
            com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation.AsmResponse resp = new com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation.AsmResponse<>(0);

            resp.setStatusCode(resultCode);
            resp.clearExts();
            if (ErrorCode.OK.getCode() == resultCode) {
                if (asmResponse != null)
                    resp.setResponseData(asmResponse);
            }

            Gson gson = new Gson();
            // Gson serialises the envelope into the JSON string that is logged and returned as the
            // ASM response.
            asmResp = gson.toJson(resp);

            Logger2.logDebug("d", "ASM Response: " + asmResp);

            Intent intent = requestHandler.c(asmResp);
            // Every path through this tail sets RESULT_OK, error statuses included; the outcome
            // travels as the status code inside the JSON.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // A confirmation dialog appears only during fingerprint registration with a stage on
        // screen; otherwise back press cancels at once with USER_FORCE_CANCEL and isPasscode true.
        if(state == AuthenticatorState.VERITY_REG_FINGERPRINT && contentLayout != null && contentLayout.getChildCount()>0){
            NotificationDialog dialog = new NotificationDialog(this);
            String contentMSG = AppConfig.isKorean?"생체인증 등록을 취소하시겠습니까?":"Are you sure to cancel registration?";
            TextView content = dialog.contentView;
            if (content != null) {
                content.setText(contentMSG);
            }
            // Confirming uses CancelClickListener with argument 1; the title bar's close button in
            // onCreate uses argument 0.
            dialog.setSubmitButton(AppConfig.isKorean?"확인":"OK", new CancelClickListener(this, 1));
            dialog.setCancelButton(AppConfig.isKorean?"취소":"Cancel");
            dialog.show();
        }else{
            finishWithError(ErrorCode.USER_FORCE_CANCEL.getCode(), true);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // setRequestedOrientation can throw IllegalStateException; it is caught and ignored so
            // onCreate continues in the current orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (IllegalStateException e){

        }

        setContentView(LayoutResources.fido_combo_activity_main);
        Intent intent = getIntent();
        // The launching intent is passed to IntentValidator.validate before any of its extras are
        // read.
        IntentValidator.validate(intent);

        contentLayout = (RelativeLayout)findViewById(IdResources.content);

        Context context = getApplicationContext();

        // The fingerprint stage is assembled by hand: the container is inflated, title and cancel
        // text are set for the app language, then icon, status text, reset task, back-key listener
        // and activity reference are wired.
        AuthStageLayout layout = new AuthStageLayout(context, null, 0);
        layout.resetTask = new StatusResetTask(layout);
        layout.container = (RelativeLayout) LayoutInflater.from(layout.getContext())
                .inflate(LayoutResources.fido_combo_fingerprint_dialog_container, null);
        layout.addView(layout.container);
        ((TextView) layout.container.findViewById(IdResources.fido_combo_fingerprint_title))
                .setText(AppConfig.isKorean ? "등록된 지문을 인식해주세요." : "Please scan your fingerprint");
        ((TextView) layout.container.findViewById(IdResources.fido_combo_cancel_button))
                .setText(AppConfig.isKorean ? "간편 비밀번호로 인증" : "Using FIDO password");
        TextView cancelButton = (TextView) layout.findViewById(IdResources.fido_combo_cancel_button);
        layout.cancelButton = cancelButton;
        // OR-ing UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds underlining to
        // the cancel text.
        cancelButton.setPaintFlags(cancelButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // ButtonClickListener with argument 0 handles this text; argument 1 is used by the
        // attempts-exceeded dialog in showVerificationStatus.
        layout.cancelButton.setOnClickListener(new ButtonClickListener(layout, 0));
        layout.fingerprintIcon = (ImageView) layout.findViewById(IdResources.fido_combo_fingerprint_icon);
        layout.statusText = (TextView) layout.findViewById(IdResources.fido_combo_fingerprint_status);
        // Focusable in touch mode so the layout can take focus and receive key events through
        // BackKeyListener.
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new BackKeyListener(layout));
        layout.activity = this;
        stageLayout = layout;

        PasscodeView passcode = new PasscodeView(getApplicationContext());
        passcode.activity = this;
        passcodeView = passcode;

        titleBar = findViewById(IdResources.titleBar);
        // Hidden until a stage is shown, so no close button appears while the request is first
        // dispatched.
        titleBar.setVisibility(View.GONE);

        View cancel = titleBar.findViewById(IdResources.close);
        cancel.setOnClickListener(new CancelClickListener(this, 0));

        // requestHandler and the shared static fields on AsmMessages must be set before the caller check
        // below, which dispatches through them. handleAuthResponse later reads AsmMessages.instance.context as its
        // database context.
        com.bumptech.glide.load.engine.d handler = new com.bumptech.glide.load.engine.d(15, false);
        handler.b_2 = this;
        Context handlerContext = getApplicationContext();
        com.bumptech.glide.load.engine.cache.AsmMessages client = new com.bumptech.glide.load.engine.cache.AsmMessages(8);
        // One object is assigned to both static fields, AsmMessages.encoder and d.replyWriter, so
        // the two classes share it.
        com.bumptech.glide.load.engine.cache.AsmMessages.encoder = com.bumptech.glide.load.engine.d.replyWriter = new com.google.firebase.platforminfo.c(21);
        com.bumptech.glide.load.engine.cache.AsmMessages.helper = new PlatformInfoHolder();
        // Two AsmMessages objects are made: client, stored in handler.c_2, and database, stored as
        // the static instance; both get the application context.
        com.bumptech.glide.load.engine.cache.AsmMessages database = new com.bumptech.glide.load.engine.cache.AsmMessages(7);
        database.context = handlerContext;
        com.bumptech.glide.load.engine.cache.AsmMessages.instance = database;
        client.context = handlerContext;
        handler.c_2 = client;
        // The FingerprintAuthenticator is built with this activity, so its UI callbacks reach this
        // instance.
        handler.d_2 = new FingerprintAuthenticator(this);
        requestHandler = handler;

        userName = getIntent().getStringExtra("userName");
        fidoType = getIntent().getStringExtra("fidoType");
        nextFidoType = getIntent().getStringExtra("nextFidoType");

        // getCallingPackage returns a package only when this activity was started for a result;
        // that package's first signing certificate yields the facet ID.
        String callerPackage = getCallingPackage();
        String facetId;
        try {
            byte[] certs = getPackageManager().getPackageInfo(callerPackage, PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
            try {
                ByteArrayInputStream inStream = new ByteArrayInputStream(certs);
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inStream);
                // The facet ID is the SHA-1 digest of the caller's encoded X.509 certificate in
                // standard Base64 without padding or wraps, unlike the URL-safe form used for key
                // data; the 20-byte digest becomes 27 characters.
                byte[] sha1 = MessageDigest.getInstance("SHA1").digest(x509Certificate.getEncoded());
                facetId = Base64.encodeToString(sha1, Base64.NO_PADDING | Base64.NO_WRAP);
            } catch (CertificateException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                // A certificate or digest failure, like an unknown package, leaves facetId null,
                // and the activity then ends with RESULT_CANCELED.
                facetId = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            facetId = null;
        }

        if(facetId != null){
            com.bumptech.glide.load.engine.d asmHandler = this.requestHandler;
            // Only an intent with the FIDO operation action and the ASM JSON MIME type is
            // processed; any other intent is answered with RESULT_CANCELED.
            boolean isFidoOperation = "org.fidoalliance.intent.FIDO_OPERATION".equals(intent.getAction());
            Activity requestActivity = (ASMActivity) asmHandler.b_2;
            if (isFidoOperation && "application/fido.uaf_asm+json".equals(intent.getType())) {
                String message = intent.getStringExtra("message");
                if (message != null) {
                    // The message and facet ID go to requestHandler.g, and the target of the
                    // returned TransportMessage decides whether the authenticator runs a command
                    // or a ready response is returned at once.
                    TransportMessage transportMessage = asmHandler.g(message, facetId, null);
                    if ("authenticator".equals(transportMessage.target)) {
                        // The authenticator path sets no result here; the activity stays open
                        // while the authenticator shows its stages.
                        Intent commandIntent = com.bumptech.glide.load.engine.d.commandIntent(transportMessage);
                        ((FingerprintAuthenticator) asmHandler.d_2).handleCommand(commandIntent);
                    } else {
                        // Any other target means the response is already complete, so it is
                        // returned with RESULT_OK and the activity finishes without showing a
                        // stage.
                        String response = transportMessage.response;
                        Intent responseIntent = asmHandler.c(response);
                        Logger2.logDebug("d", "ASM Response: " + response);
                        requestActivity.setResult(Activity.RESULT_OK, responseIntent);
                        requestActivity.finish();
                    }
                } else {
                    // A missing message extra still returns RESULT_OK, with a JSON response
                    // carrying the ERR_UNKNOWN status.
                    String errorResponse = com.bumptech.glide.load.engine.d.statusResponse(ErrorCode.ERR_UNKNOWN.getCode(), null);
                    Intent responseIntent = asmHandler.c(errorResponse);
                    Logger2.logDebug("d", "ASM Response: " + errorResponse);
                    requestActivity.setResult(Activity.RESULT_OK, responseIntent);
                    requestActivity.finish();
                }
            } else {
                requestActivity.setResult(Activity.RESULT_CANCELED);
                requestActivity.finish();
            }
        }else{
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

  @Override
  public final void onPause() {
    super.onPause();
    Logger2.logInfo("ASMActivity", "PAUSE EVENT RECEIVED");
      // Only checked while a stage is shown; because finishWithError clears authType, pausing
      // after an error report sends nothing more.
      if(!TextUtils.isEmpty(authType)){
          // Registration states report USER_CANCELLED under the register response tag, sign and TC
          // states under the sign tag; any other state sends nothing.
          if(AuthenticatorState.VERITY_REG_FINGERPRINT == ((FingerprintAuthenticator)this.requestHandler.d_2).state ||
                  AuthenticatorState.VERITY_REG_PASSCODE == ((FingerprintAuthenticator)this.requestHandler.d_2).state){
              ((FingerprintAuthenticator)this.requestHandler.d_2).sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.USER_CANCELLED.getCode(), "AUTHENTICATOR ACTIVITY IS NO LONGER VISIBLE"));
          }else if(AuthenticatorState.VERITY_SIGN_FINGERPRINT == ((FingerprintAuthenticator)this.requestHandler.d_2).state ||
                  AuthenticatorState.VERIFY_TC_FINGERPRINT == ((FingerprintAuthenticator)this.requestHandler.d_2).state||
                  AuthenticatorState.VERITY_SIGN_PASSCODE == ((FingerprintAuthenticator)this.requestHandler.d_2).state){
              ((FingerprintAuthenticator)this.requestHandler.d_2).sendError(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE, new AuthenticatorException(ErrorCode.USER_CANCELLED.getCode(), "AUTHENTICATOR ACTIVITY IS NO LONGER VISIBLE"));
          }
      }

  }

  @Override
  public final void onRestart() {
    super.onRestart();
    Logger2.logInfo("ASMActivity", "RESTART EVENT RECEIVED");

      // Only the ENROLL_FINGERPRINT state is handled on restart. When keyStore.canReadFingerprint() is true,
      // registration resumes with parsedMessage, and a failure is reported as a register error.
      if(AuthenticatorState.ENROLL_FINGERPRINT == ((FingerprintAuthenticator)this.requestHandler.d_2).state) {
          // The authenticator's keyStore object is queried here; below, its d_2 is used as a
          // Context for the permission check and its b_2 as a FingerprintManager.
          boolean isFingerprintServiceExisted = ((FingerprintAuthenticator)this.requestHandler.d_2).keyStore.canReadFingerprint();
          com.bumptech.glide.load.engine.d keyStore = ((FingerprintAuthenticator)this.requestHandler.d_2).keyStore;
          if (isFingerprintServiceExisted) {
              try {
                  ((FingerprintAuthenticator)this.requestHandler.d_2).doRegister(
                          (Assertion) ((FingerprintAuthenticator)this.requestHandler.d_2).parsedMessage);
              } catch (AuthenticatorException e1) {
                  ((FingerprintAuthenticator)this.requestHandler.d_2).sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, e1);
              }
          } else {
              boolean isHardwareDetected = false;
              // Without the USE_FINGERPRINT permission the sensor check is skipped, and
              // AUTHENTICATOR_ACCESS_DENIED is reported. When the check returns true,
              // USER_NOT_ENROLLED is reported instead.
              if (ContextCompat.checkSelfPermission((Context)keyStore.d_2, "android.permission.USE_FINGERPRINT") == PackageManager.PERMISSION_GRANTED) {
                  isHardwareDetected = ((FingerprintManager) keyStore.b_2).isHardwareDetected();
              }
              if (isHardwareDetected) {
                  ((FingerprintAuthenticator)this.requestHandler.d_2).sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.USER_NOT_ENROLLED.getCode(), "USER DOES NOT FINISH ENROLLMENT"));
              } else {
                  ((FingerprintAuthenticator)this.requestHandler.d_2).sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.AUTHENTICATOR_ACCESS_DENIED.getCode(), "USER FAILS TO ENROLL"));
              }
          }
      }
  }

}
