/*
 * Runs the relying-party side of a FIDO UAF flow inside an activity. An incoming intent is
 * dispatched by its INTENT_TYPE extra to one of four paths: an authorize-result hand-off, a web
 * consent screen, a FIDO reg/auth/dereg request, or a FIDO result relay. A FIDO request builds a
 * UAFContext from the intent extras and posts it to the server's getUafRequest endpoint.
 * onServerResponse then launches the UAF client for result, and onActivityResult posts that
 * client's reply through sendUafResponse. The uafClient created in startFidoRequest is used by the
 * later steps, so startFidoRequest must run first. Outcomes reach FidoClient.asmResponseListener
 * or return to the caller through createIntent, and the activity then finishes.
 */
package com.skt.fido.uaf.tidclient.scenes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.google.android.datatransport.runtime.i;
import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.AuthType;
import com.skt.fido.uaf.tidclient.FidoClient;
import com.skt.fido.uaf.tidclient.UafClient;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.transport.TransportMessage;
import com.skt.fido.uaf.tidclient.uafmessage.transport.protocol.ServerResponse;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper.AsmDatabase;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorConstants;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorList;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.data.AuthResult;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.data.TextData;
import com.skt.fido.uaf.tidclient.network.HttpRequestTask;
import com.skt.fido.uaf.tidclient.network.request.RequestType;
import com.skt.fido.uaf.tidclient.uafmessage.transport.common.DeviceInfo;
import com.skt.fido.uaf.tidclient.uafmessage.transport.common.UAFContext;
import com.skt.fido.uaf.tidclient.util.BaseActivity;
import com.skt.fido.uaf.tidclient.util.DeviceInfoLoader;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.ColorIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base activity; subclasses get the whole dispatch through onCreate and onNewIntent,
 * which both call handleIntent.
 */
public abstract class RpBaseActivity extends BaseActivity {
    public static final int defaultFlag = 0;
    /**
     * Package of the calling app. It is overwritten from every intent handled, and set to null
     * when that extra is absent, and createIntent targets it when set.
     */
    public String backPackageName;
    /**
     * Acr values from INTENT_FIDO_ACR_VALUES split on single spaces; cleared on each FIDO request
     * so values never accumulate across requests.
     */
    public final ArrayList mAcrValues = new ArrayList();
    /**
     * Created in startFidoRequest and reused by onServerResponse and sendUafResponse; it is null
     * until a FIDO request has been started.
     */
    public UafClient uafClient;

    /**
     * The FIDO server's answer: its UAF request goes through the FIDO client (request 1902); an
     * answer without one ends the operation.
     */
    public final void onServerResponse(ServerResponse response) {
        // Any status other than 1200 is passed straight to the response handler as the result
        // code, so the server's own status becomes the failure code.
        if (response.statusCode != 1200) {
            AppConfig.responseHandler.handleFidoResult(new ResultCode(response.statusCode));
        } else if (TextUtils.isEmpty(response.uafRequest)) {
            AppConfig.responseHandler.handleFidoResult(new ResultCode(2));
        } else {
            // Request code 1902 routes the client's reply to the matching branch of
            // onActivityResult, which either posts it back here via sendUafResponse or reports
            // failure.
            startActivityForResult(this.uafClient.clientIntent(this, response.uafRequest), 1902);
        }
    }

    /** Posts the FIDO client's UAF response to the server; Dereg has none and ends here. */
    public final void sendUafResponse(String message) {
        // A message that Gson parses to null, or one without a protocol message, falls into the
        // ResultCode(2) branch below instead of being posted.
        TransportMessage clientMessage = new Gson().fromJson(message, TransportMessage.class);
        String uafResponse = clientMessage == null ? null : clientMessage.getUafProtocolMessage();
        if (TextUtils.isEmpty(uafResponse)) {
            AppConfig.responseHandler.handleFidoResult(new ResultCode(2));
            return;
        }
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/fido+uaf; charset=utf-8");
        headers.put("Accept", "application/fido+uaf");
        // Uses the shared static instance that startFidoRequest creates when absent, so this path
        // relies on a FIDO request having run in this process first.
        com.google.firebase.platforminfo.c dispatcher = com.google.firebase.platforminfo.c.d_2;
        ((ExecutorService) dispatcher.b_2).execute(new HttpRequestTask(dispatcher, com.bumptech.glide.FidoHost.baseUrl + "/uaf/v10/fido/sendUafResponse",
                "POST", headers, this.uafClient.responseBody(uafResponse), new i(10, this.uafClient, this)));
    }

    /**
     * Builds the reply intent to the caller. With a known backPackageName it is explicit, aimed at
     * RpExternalReceptionActivity inside that package; otherwise it stays an implicit VIEW intent
     * carrying only the type extra.
     */
    public final Intent createIntent(String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (!TextUtils.isEmpty(this.backPackageName)) {
            intent.setComponent(new ComponentName(this.backPackageName, RpExternalReceptionActivity.class.getName()));
        }
        intent.putExtra("INTENT_TYPE", str);
        return intent;
    }

    /**
     * Logs the intent, then dispatches on INTENT_TYPE. Every path except the FIDO request and web
     * consent finishes the activity right away. A null intent only logs an empty string and
     * finishes.
     */
    public final void handleIntent(Intent intent) {
        Bundle extras;
        StringBuilder sb2 = new StringBuilder();
        if (intent != null) {
            if (intent.getData() != null) {
                sb2.append("host : ");
                sb2.append(intent.getData().getHost());
                sb2.append("\n");
                sb2.append("Scheme : ");
                sb2.append(intent.getData().getScheme());
                sb2.append("\n");
                sb2.append("path : ");
                sb2.append(intent.getData().getPath());
                sb2.append("\n");
                sb2.append("query : ");
                sb2.append(intent.getData().getQuery());
                sb2.append("\n");
            }
            // Only the extra keys are logged, never their values, so tokens or cookies carried in
            // extras do not reach the log.
            if (intent != null && (extras = intent.getExtras()) != null) {
                Iterator<String> it = extras.keySet().iterator();
                sb2.append("Dumping Intent start\n");
                while (it.hasNext()) {
                    String next = it.next();
                    sb2.append("[" + next + "]");
                    sb2.append("\n");
                }
                sb2.append("Dumping Intent end\n");
            }
        }
        Logger2.e("a", sb2.toString());
        if (intent != null) {
            String intentType = intent.getStringExtra("INTENT_TYPE");
            intent.getIntExtra("INTENT_SEND_FROM_RP", 0);
            // Must run before any reply is built, because createIntent reads this field to pick
            // the target package.
            this.backPackageName = intent.getStringExtra("backPackageName");
            if (TextUtils.equals(intentType, "INTENT_RESULT_TYPE_AUTHORIZE")) {
                // Missing process type defaults to -1, which falls into the "no init Intent Type"
                // failure branch together with any other unlisted value.
                int processType = intent.getIntExtra("INTENT_AUTHORIZE_PROCESS_TYPE", -1);
                AuthResult authResult;
                if (processType == 81) {
                    authResult = new AuthResult(ErrorCode.OK);
                    authResult.callbackCode = intent.getStringExtra("INTENT_WEB_CALLBACK_CODE");
                } else if (processType == 82) {
                    authResult = new AuthResult(ErrorCode.OK);
                    authResult.accessToken = intent.getStringExtra("INTENT_WEB_CALLBACK_ACCESS_TOKEN");
                    authResult.clientId = intent.getStringExtra("INTENT_WEB_CALLBACK_CLIENT_ID");
                } else if (processType == 83) {
                    if (intent.getData() == null) {
                        authResult = new AuthResult(ErrorCode.AUTHORIZE_FAIL, "Intent get Data is null");
                    } else {
                        try {
                            // getQueryParameter throws UnsupportedOperationException for a
                            // non-hierarchical URI such as "mailto:x", which is why this lookup is
                            // wrapped in a try block.
                            String queryParameter = intent.getData().getQueryParameter("callback");
                            if (TextUtils.isEmpty(queryParameter)) {
                                // A hierarchical URI without a callback parameter fails with the
                                // full URI text as the message, so the listener can see what
                                // arrived.
                                authResult = new AuthResult(ErrorCode.AUTHORIZE_FAIL, intent.getData().toString());
                            } else {
                                authResult = new AuthResult(ErrorCode.OK);
                                authResult.callbackCode = queryParameter;
                            }
                        } catch (UnsupportedOperationException e) {
                            authResult = new AuthResult(ErrorCode.AUTHORIZE_FAIL, "UnsupportedOperationException : " + e.getMessage());
                        }
                    }
                } else if (processType != 84) {
                    authResult = new AuthResult(ErrorCode.AUTHORIZE_FAIL, "no init Intent Type");
                } else {
                    // The message is parsed as JSON only to pull out "code". For example,
                    // {"code":401} gives errorCode "401". A missing code or malformed JSON leaves
                    // 0, and the raw message text becomes the failure message.
                    String message = intent.getStringExtra("message");
                    int errorCode = 0;
                    try {
                        JSONObject jSONObject = new JSONObject(message);
                        if (!jSONObject.isNull("code")) {
                            errorCode = jSONObject.getInt("code");
                        }
                    } catch (JSONException unused) {
                    }
                    authResult = new AuthResult(ErrorCode.AUTHORIZE_FAIL, message);
                    authResult.errorCode = String.valueOf(errorCode);
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append("getLoginCallbackByConsumer is Null ? ");
                sb3.append(FidoClient.asmResponseListener == null);
                Logger2.e("a", sb3.toString());
                // Without a registered listener the result is dropped, but the activity still
                // finishes.
                if (FidoClient.asmResponseListener != null) {
                    FidoClient.asmResponseListener.onAuthResult(authResult);
                }
                finish();
            } else if (TextUtils.equals(intentType, "INTENT_REQUEST_FIDO")) {
                // Device info is loaded first when no device id is known yet; the intent is handed
                // to the loader's handler rather than started here.
                if (TextUtils.isEmpty(DeviceInfo.getInstance().deviceId)) {
                    DeviceInfoLoader.load(getBaseContext(), new ResponseHandler(3, this, intent));
                } else {
                    startFidoRequest(intent);
                }
            } else if (TextUtils.equals(intentType, "INTENT_REQUEST_WEB_CONSENT")) {
                // The consent page URL and cookie are forwarded unchanged; the web activity's
                // answer comes back as request 1900 in onActivityResult.
                Intent intent2 = new Intent(this, RpCustomWebActivity.class);
                intent2.putExtra("INTENT_URL", intent.getStringExtra("INTENT_URL"));
                intent2.putExtra("INTENT_COOKIE", intent.getStringExtra("INTENT_COOKIE"));
                startActivityForResult(intent2, 1900);
            } else if (!TextUtils.equals(intentType, "INTENT_FIDO_RESULT") && !TextUtils.equals("INTENT_FIDO_RESULT_FAIL", intentType)) {
                finish();
            } else {
                if (FidoClient.asmResponseListener != null) {
                    FidoClient.asmResponseListener.onFidoResult(intentType, intent.getStringExtra("INTENT_FIDO_RESULT"));
                }
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Reads all request parameters from the intent, validates the challenge, maps the op and AMR
     * type to an operation and AuthType, and posts a getUafRequest call. Each early failure
     * reports through createIntent or the response handler and returns before any network request
     * is made.
     */
    public final void startFidoRequest(Intent intent) {
        AuthType authType;
        // One-time setup. Setting AppConfig.context and initialized at the end makes later
        // requests skip this block.
        if (!AppConfig.initialized) {
            Context initContext = getBaseContext();
            synchronized (AppConfig.class) {
                if (TextUtils.isEmpty("ONLY_FIDO_PROCESS_KEY")) {
                    throw new IllegalStateException("RpClient client ID is Null");
                }
                PreferenceManager.getDefaultSharedPreferences(initContext);
                synchronized (DeviceInfo.class) {
                    if (DeviceInfo.instance == null) {
                        DeviceInfoLoader.load(initContext, new com.bumptech.glide.load.engine.cache.AsmMessages(initContext, 9));
                    }
                }
                AppConfig.context = initContext;
                AppConfig.initialized = true;
            }
        }
        // Logging and locale flags are global and are reset from every request's extras, so they
        // follow the most recent caller.
        AppConfig.setLogEnabled(intent.getBooleanExtra("INTENT_FIDO_LOG", false));
        AppConfig.isKorean = intent.getBooleanExtra("INTENT_FIDO_LOCALE", true);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean enableDuplication = intent.getBooleanExtra("INTENT_ENABLE_FIDO_DUPLICATION", false);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean("PREF_FIDO_ENABLE_FIDO_DUPLICATION", enableDuplication);
        // commit writes synchronously, so the duplication flag is stored before the request
        // starts.
        edit.commit();
        String host = intent.getStringExtra("host");
        if (!TextUtils.isEmpty(host)) {
            // Overrides the global base URL for this and every later request in the process,
            // including sendUafResponse; an empty extra keeps the previous host.
            com.bumptech.glide.FidoHost.baseUrl = host;
        }
        boolean autoNextStepByCancel = intent.getBooleanExtra("isAutoNextStepByCancel", true);
        boolean autoNextStepByError = intent.getBooleanExtra("isAutoNextStepByError", false);
        AppConfig.autoNextStepByCancel = autoNextStepByCancel;
        AppConfig.autoNextStepByError = autoNextStepByError;
        String challenge = intent.getStringExtra("INTENT_FIDO_CHALLENGE");
        // Fields start as empty values so that a missing or unparseable challenge leaves an empty
        // authenticator list, which is rejected below instead of failing later.
        com.google.android.datatransport.runtime.FidoChallenge fidoChallenge2 = new com.google.android.datatransport.runtime.FidoChallenge(3);
        fidoChallenge2.b = "";
        fidoChallenge2.e = new ArrayList();
        fidoChallenge2.f = "";
        ArrayList amrList = new ArrayList();
        fidoChallenge2.g = amrList;
        if (challenge != null) {
            try {
                JSONObject jSONObject = new JSONObject(challenge);
                fidoChallenge2.b = com.bumptech.glide.e.a(jSONObject, "op");
                fidoChallenge2.c = com.bumptech.glide.e.a(jSONObject, "app_id");
                fidoChallenge2.d_2 = com.bumptech.glide.e.a(jSONObject, "transaction_id");
                String amr = com.bumptech.glide.e.a(jSONObject, "amr");
                fidoChallenge2.f = amr;
                // AMR values are space-separated. For example, "pin fpt" becomes ["pin","fpt"];
                // the first entry is consumed below as the current type.
                amrList.addAll(Arrays.asList(amr.split(" ")));
                JSONArray jsonArray;
                if (!jSONObject.isNull("authenticators")) {
                    jsonArray = jSONObject.getJSONArray("authenticators");
                } else {
                    jsonArray = null;
                }
                // Each authenticator entry contributes only its username as a TextData; an absent
                // "authenticators" key leaves the list empty.
                for (int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
                    JSONObject authenticator = jsonArray.getJSONObject(index);
                    String username = com.bumptech.glide.e.a(authenticator, "username");
                    com.bumptech.glide.e.a(authenticator, "display");
                    TextData textData = new TextData();
                    textData.text = username;
                    ((ArrayList) fidoChallenge2.e).add(textData);
                }
            } catch (JSONException e) {
                // A parse error is only logged; fields set before the error are kept, and an empty
                // authenticator list is still rejected below.
                Logger2.i("Json Parsing error : " + e.getMessage());
            }
        }
        boolean syncState = intent.getBooleanExtra("INTENT_FIDO_SYNC_STATE", true);
        String acrValues = intent.getStringExtra("INTENT_FIDO_ACR_VALUES");
        this.mAcrValues.clear();
        if (!TextUtils.isEmpty(acrValues)) {
            this.mAcrValues.addAll(Arrays.asList(acrValues.split(" ")));
        }
        Logger2.debug("a", "isSyncServerWithApp : ".concat(String.valueOf(syncState)));
        AppConfig.responseHandler = new ResponseHandler(4, this, fidoChallenge2);
        // A challenge with no authenticators, including a missing challenge extra, is reported to
        // the caller as a failure and the activity ends.
        if (((ArrayList) fidoChallenge2.e).size() <= 0) {
            Intent createIntent = createIntent("INTENT_FIDO_RESULT_FAIL");
            createIntent.putExtra("INTENT_FIDO_RESULT", "Fido Authenticator is Zero");
            startActivity(createIntent);
            finish();
            return;
        }
        // Take the first AMR type off the queue; the one after it is the next notified type.
        ArrayList amrs = (ArrayList) fidoChallenge2.g;
        String nextAmrType;
        if (amrs.size() == 0) {
            nextAmrType = "";
        } else {
            nextAmrType = (String) amrs.get(0);
            amrs.remove(0);
        }
        if (TextUtils.isEmpty(nextAmrType)) {
            Intent createIntent2 = createIntent("INTENT_FIDO_RESULT_FAIL");
            createIntent2.putExtra("INTENT_FIDO_RESULT", "AMR type is Null");
            startActivity(createIntent2);
            finish();
            return;
        }
        String nextNotifyingAmrType;
        // Reads the second AMR value, because the first was already removed. For "pin fpt" this
        // gives "fpt"; for a single value it gives "".
        if (((ArrayList) fidoChallenge2.g).size() > 0) {
            nextNotifyingAmrType = (String) ((ArrayList) fidoChallenge2.g).get(0);
        } else {
            nextNotifyingAmrType = "";
        }
        String op = (String) fidoChallenge2.b;
        String tid = (String) fidoChallenge2.d_2;
        ArrayList users = (ArrayList) fidoChallenge2.e;
        // Only the first authenticator's username is used for the UAF context and client.
        String usernameString = users != null && users.size() != 0 ? ((TextData) users.get(0)).text : "";
        // Only an exact, case-insensitive "pin" selects PIN; every other AMR value, such as "fpt",
        // selects FINGER.
        if (TextUtils.equals(nextAmrType.toLowerCase(), "pin")) {
            authType = AuthType.PIN;
        } else {
            authType = AuthType.FINGER;
        }
        AuthType authType2 = authType;
        int operation;
        // Maps the op to an operation: "reg" gives 2, "auth" gives 3, and "dereg" gives 5 and
        // forces PIN. Any other op falls back to 2, so an unknown op is sent as a registration.
        if (TextUtils.equals(op.toLowerCase(), "reg")) {
            operation = 2;
        } else if (TextUtils.equals(op.toLowerCase(), "auth")) {
            operation = 3;
        } else if (TextUtils.equals(op.toLowerCase(), "Dereg".toLowerCase())) {
            operation = 5;
            authType2 = AuthType.PIN;
        } else {
            operation = 2;
        }
        Bundle makeBundle = new Bundle();
        makeBundle.putSerializable("fidoType", authType2);
        AuthType nextAuthType = null;
        if (!TextUtils.isEmpty(nextNotifyingAmrType)) {
            for (AuthType type : AuthType.values()) {
                // Matches the next AMR value against AuthType constant names, ignoring case; with
                // no match, nextFidoType stays null.
                if (TextUtils.equals(nextNotifyingAmrType.toLowerCase(), type.name().toLowerCase())) {
                    nextAuthType = type;
                    break;
                }
            }
        }
        makeBundle.putSerializable("nextFidoType", nextAuthType);
        AuthType authType3 = (AuthType) makeBundle.getSerializable("fidoType");
        if (authType3 == null) {
            Objects.toString(authType3);
            AppConfig.responseHandler.handleFidoResult(new ResultCode(-1, 0));
            return;
        }
        // Lazily creates the shared handler so the transaction id can be stored in its secondary
        // map for later steps.
        if (ResponseHandler.instance == null) {
            ResponseHandler.instance = new ResponseHandler(6);
        }
        ((HashMap) ResponseHandler.instance.secondary).put("tid", tid);
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        UAFContext uAFContext = new UAFContext(usernameString, deviceInfo);
        uAFContext.transactionId = tid;
        switch (operation) {
            case 2:
            case 3:
            case 4:
                if (syncState) {
                    Context baseContext = getBaseContext();
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<RegistrationInfo> it = ((ArrayList<RegistrationInfo>) AsmDatabase.getInstance(baseContext).query("SELECT * FROM key_information")).iterator();
                    while (it.hasNext()) {
                        it.next();
                        i iVar = new i(15);
                        AuthenticatorList authenticatorList = AuthenticatorConstants.tcDisplayPngCharacteristics;
                        arrayList2.add(iVar);
                    }
                }
                break;
            case 5:
                // Deregistration sends aaids derived from the acr values. For example, "pin
                // bio-fpt" gives ["CD01#07D1","CD01#07D2"]; an unrecognised value adds "" in its
                // place.
                ArrayList arrayList3 = new ArrayList();
                if (!TextUtils.isEmpty(acrValues)) {
                    String[] split = acrValues.split(" ");
                    if (split != null) {
                        for (String str : split) {
                            AuthenticatorList authenticatorList = AuthenticatorConstants.tcDisplayPngCharacteristics;
                            arrayList3.add(TextUtils.isEmpty(str) ? "" : TextUtils.equals(str.toUpperCase(), "PIN") ? "CD01#07D1" : (TextUtils.equals(str.toUpperCase(), "FPT") || TextUtils.equals(str.toLowerCase(), "bio-fpt")) ? "CD01#07D2" : "");
                        }
                    }
                }
                uAFContext.aaid = arrayList3;
                break;
            default:
                return;
        }
        uAFContext.packageName = getPackageName();
        Logger2.debug("e", "UAFContext:" + AppConfig.gson.toJson(uAFContext));
        // The request is not sent when the base URL plus path is not a valid URL, for example
        // after an empty default host; an unknown error is reported instead.
        if (!URLUtil.isValidUrl(com.bumptech.glide.FidoHost.baseUrl + "/uaf/v10/fido/getUafRequest")) {
            AppConfig.responseHandler.handleFidoResult(new ResultCode(ErrorCode.ERR_UNKNOWN.getCode()));
            return;
        }
        // Translates the numeric operation back into the op name for the request body: 2 becomes
        // "Reg", 3 becomes "Auth", and 5 keeps "Dereg".
        int requestType = RequestType.CHECK_POLICY;
        String str2 = "Dereg";
        if (operation != 0) {
            if (operation != 1) {
                if (operation != 2) {
                    if (operation != 3 && operation != 4) {
                        if (operation != 5) {
                            str2 = "undefined";
                        }
                    } else {
                        str2 = "Auth";
                    }
                } else {
                    str2 = "Reg";
                }
            } else {
                str2 = "Discover";
            }
        } else {
            str2 = "CheckPolicy";
        }
        String contextJson = new Gson().toJson(uAFContext);
        HashMap requestBody = new HashMap();
        requestBody.put("op", str2);
        requestBody.put("context", contextJson);
        if (com.google.firebase.platforminfo.c.d_2 == null) {
            com.google.firebase.platforminfo.c.d_2 = new com.google.firebase.platforminfo.c(23);
        }
        com.google.firebase.platforminfo.c dispatcher = com.google.firebase.platforminfo.c.d_2;
        String url = com.bumptech.glide.FidoHost.baseUrl + "/uaf/v10/fido/getUafRequest";
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/fido+uaf; charset=utf-8");
        headers.put("Accept", "application/fido+uaf");
        String body = new Gson().toJson(requestBody);
        // Stored in the field before the request is queued so that onServerResponse and
        // sendUafResponse can use it when the answer arrives.
        this.uafClient = new UafClient(authType3, (AuthType) makeBundle.getSerializable("nextFidoType"), usernameString, contextJson);
        // The operation is passed to the callback here, while sendUafResponse passes 10, so the
        // callback receives a different first argument for each stage.
        i callback = new i(operation, this.uafClient, this);
        ((ExecutorService) dispatcher.b_2).execute(new HttpRequestTask(dispatcher, url, "POST", headers, body, callback));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Web consent result from RpCustomWebActivity. A null intent counts as user cancel;
        // RESULT_OK with callback type "code" returns a code, and RESULT_OK with any other type
        // returns an access token and client id.
        if (requestCode == 1900) {
            if (intent == null) {
                if (FidoClient.asmResponseListener != null) {
                    FidoClient.asmResponseListener.onAuthResult(new AuthResult(ErrorCode.USER_CANCELLED));
                }
                finish();
                return;
            }
            AuthResult consent;
            if (resultCode == RESULT_OK && TextUtils.equals(intent.getStringExtra("INTENT_WEB_CALLBACK_TYPE"), "code")) {
                consent = new AuthResult(ErrorCode.OK);
                consent.callbackCode = intent.getStringExtra("INTENT_WEB_CALLBACK_CODE");
            } else if (resultCode == RESULT_OK) {
                consent = new AuthResult(ErrorCode.OK);
                consent.accessToken = intent.getStringExtra("INTENT_WEB_CALLBACK_ACCESS_TOKEN");
                consent.clientId = intent.getStringExtra("INTENT_WEB_CALLBACK_CLIENT_ID");
            } else {
                consent = new AuthResult(ErrorCode.USER_CANCELLED);
            }
            if (FidoClient.asmResponseListener != null) {
                FidoClient.asmResponseListener.onAuthResult(consent);
            }
            finish();
            return;
        }
        if (requestCode == 1902) {
            // A missing intent or missing errorCode extra counts as an unknown error, so only an
            // explicit OK code with RESULT_OK continues to the server.
            int errorCode = intent == null ? ErrorCode.ERR_UNKNOWN.getCode() : intent.getIntExtra("errorCode", ErrorCode.ERR_UNKNOWN.getCode());
            if (resultCode == RESULT_OK && errorCode == ErrorCode.OK.getCode()) {
                sendUafResponse(intent.getStringExtra("message"));
            } else {
                // The failure code is sent to the caller as a JSON ResultCode under
                // INTENT_FIDO_RESULT.
                startActivity(createIntent("INTENT_FIDO_RESULT_FAIL").putExtra("INTENT_FIDO_RESULT", new Gson().toJson(new ResultCode(errorCode))));
                finish();
            }
            return;
        }
        if (requestCode == 1901) {
            if (intent == null) {
                if (FidoClient.asmResponseListener != null) {
                    FidoClient.asmResponseListener.onAuthResult(new AuthResult(ErrorCode.USER_CANCELLED));
                }
                finish();
                return;
            }
            String fidoResult = intent.getStringExtra("INTENT_FIDO_RESULT");
            String callbackUrl = intent.getStringExtra("INTENT_WEB_CALLBACK_CODE");
            // The result extra is JSON for a ResultCode; only code 2 becomes OK. The callback
            // parameter is taken from the callback URL, and a null URL is parsed as "" so that
            // this lookup does not throw.
            ResultCode fidoResultCode = new Gson().fromJson(fidoResult, ResultCode.class);
            Uri uri = Uri.parse(callbackUrl == null ? "" : callbackUrl);
            AuthResult fidoAuth = new AuthResult(fidoResultCode != null && fidoResultCode.code == 2 ? ErrorCode.OK : ErrorCode.AUTHORIZE_FAIL);
            fidoAuth.callbackCode = uri.getQueryParameter("callback");
            if (FidoClient.asmResponseListener != null) {
                FidoClient.asmResponseListener.onAuthResult(fidoAuth);
            }
            finish();
            return;
        }
        // Any other request code reports -1 through AppConfig and ends the activity.
        AppConfig.notifyResult(-1);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clears translucent status and draws the bar background so the transparent color set here
        // takes effect.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorIds.colorTransparent));
        handleIntent(getIntent());
    }

    @Override // android.app.Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.e("a", "onNewIntent : " + intent);
        handleIntent(intent);
    }
}
