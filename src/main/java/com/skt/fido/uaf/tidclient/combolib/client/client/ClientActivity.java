/*
 * Runs one FIDO UAF client request from an incoming intent. A static flag refuses a second request
 * while one is active. Each accepted launch builds an ASMInfoManager session and hands it to a
 * UafClientHandler and a ResponseHandler, which both point back to this activity. An intent of
 * type code 7 goes straight to the handler's handleResult. Any other type starts one
 * GetInfoAsmService per ASM activity found, keyed in the session's pendingRequests by request
 * code. Replies come back through onActivityResult, and every outcome ends in finishWithError,
 * which sets the activity result.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.AsmTransport;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.GetInfoAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.UafOperationAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentParser;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.AnimationIds;
import com.skt.tid.LayoutResources;
import com.skt.tid.ViewIds;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.internal.platform.IntentExtras;

public class ClientActivity extends Activity {
    /**
     * Created only by an accepted launch, so it stays null when onCreate refuses a concurrent
     * request; finish and onDestroy use that null to leave the flag alone.
     */
    public ASMInfoManager asmSession;
    /**
     * Shares this activity and asmSession; it takes the intent again when awaitingResponse is set.
     */
    public UafClientHandler dispatcher;
    /**
     * Flattened component name of this activity, put into every result intent.
     */
    public String componentName;

    /**
     * The launching intent; onCreate sets its isFirstStart extra to false, and it is handed to
     * dispatcher.handleRequest again when awaitingResponse is set.
     */
    public Intent requestIntent;
    /**
     * Set from UafIntentType.codeOf in onCreate; intentTypeName turns it back into the
     * UAFIntentType extra of an error result.
     */
    public int intentTypeCode;

    /**
     * Loaded only when isFirstStart is true; onDestroy cancels it if present.
     */
    public Animation progressAnimation;

    /**
     * Set while a client request is being handled; shared by all instances.
     */
    public static boolean clientRunning = false;

    /**
     * getStringExtra returns null for a missing extra, so these three can be null after onCreate
     * even though they start as "".
     */
    public String fidoType = "";
    public String nextFidoType = "";
    public String userName = "";

    /**
     * When true, the next successful ASM result runs dispatcher.handleRequest once more, and a
     * failed result skips the pendingRequests bookkeeping and finishes at once.
     */
    public boolean awaitingResponse = false;

    /**
     * Gets each successful ASM reply except a selection reply with request code 32768.
     */
    public ResponseHandler asmResponseHandler;

    /** The UAF response message built from the ASM's reply, returned as the "message" extra. */
    public String uafResponse;

    /**
     * Maps only codes 1, 3 and 5 to a name; any other code, 7 included, gives "", which then goes
     * out as the UAFIntentType extra.
     */
    public static String intentTypeName(int typeCode) {
        switch (typeCode) {
            case 0x01:
                return "DISCOVER_RESULT";
            case 0x03:
                return com.bumptech.glide.UafIntentType.nameOf(4);
            case 0x05:
                return com.bumptech.glide.UafIntentType.nameOf(6);
        }
        return "";
    }

    /**
     * Reports the outcome to the caller and closes the activity through finish, which also
     * releases the session.
     */
    public final void finishWithError(int errorCode, String intentType) {
        Logger2.logError("SKPFIDOClient", androidx.activity.result.a.s(errorCode, "finish with errorCode(", ") : ").append(ErrorCode.messageForCode(errorCode)).toString());
        Intent responseIntent = new Intent();
        responseIntent.putExtra("UAFIntentType", intentType);
        responseIntent.putExtra("componentName", componentName);
        responseIntent.putExtra("errorCode", errorCode);
        // The UAF response goes out only with an OK code; an error result never carries a partial
        // message.
        if (uafResponse != null && errorCode == ErrorCode.OK.getCode()) {
            responseIntent.putExtra("message", uafResponse);
        }

        // Any code other than OK counts as a cancel and also sends an error log entry built from
        // the code and intent type.
        int resultCode = errorCode == ErrorCode.OK.getCode() ? RESULT_OK : RESULT_CANCELED;
        if(resultCode == RESULT_CANCELED) {
            ResponseHandler errLog = ResponseHandler.getInstance();
            errLog.setErrorCode("" + errorCode);
            errLog.setMessage("UAF Intent Type : " + intentType + " Message : " + ErrorCode.messageForCode(errorCode));
            errLog.setSegment(com.google.android.gms.common.providers.a.b("ClientActivity"));
            errLog.sendErrorLog(false);
        }

        setResult(resultCode, responseIntent);
        finish();
    }

    /**
     * onCreate is final here, so this helper makes the Activity.onCreate call that the platform
     * requires before the activity continues.
     */
    public final void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.logLifecycle(getClass().getSimpleName(), " --- onCreate ---");
    }

    /**
     * Called last from onDestroy, after the views are hidden, so Activity.onDestroy still runs.
     */
    public final void handleDestroy() {
        super.onDestroy();
        Logger2.logLifecycle(getClass().getSimpleName(), " --- onDestroy ---");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logLifecycle(getClass().getSimpleName(), " --- onPause ---");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logLifecycle(getClass().getSimpleName(), " --- onResume ---");
    }

    /**
     * Clears the running flag and releases the ASM session so that a later request can start.
     * onDestroy does the same cleanup, so the two must stay in step. Only the instance that took
     * the request has a session, and only its first finish clears the flag: a refused launch, or a
     * later call, leaves it to the request that runs then.
     */
    @Override
    public final void finish() {
        if (asmSession != null && !isFinishing())
            ClientActivity.clientRunning = false;

        if (asmSession != null)
            asmSession.release();

        super.finish();
    }

    /**
     * Overridden so that the argument is an error code, not a child request code: every internal
     * failure path calls this to end the request with that code.
     */
    @Override
    public final void finishActivity(int requestCode) {
        String intentType = intentTypeName(intentTypeCode);
        finishWithError(requestCode, intentType);
    }

    /**
     * The request code is used as the key into pendingRequests, the same key stored from sendRequest()
     * during discovery.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logInfo("SKPFIDOClient", "onActivityResult() / Received response message from the ASM.");
        IntentExtras.check(data);

        // Stays ERR_UNKNOWN on the failure path unless the ASM count or the reply's errorCode
        // extra replaces it.
        int errorCode = ErrorCode.ERR_UNKNOWN.getCode();
        if (resultCode == RESULT_OK) {
            try {
                // Discovery stored each GetInfoAsmService under its request code, so the same code
                // finds the service that this reply answers.
                Object pending = ((ConcurrentHashMap) asmSession.pendingRequests).get(requestCode);
                if (pending instanceof UafOperationAsmService) {
                    ((UafOperationAsmService) pending).handleReply(data);
                } else if (requestCode == 32768 && data != null && data.getIntExtra("selectedIndex", -1) >= 0) {
                    dispatcher.choose(data.getIntExtra("selectedIndex", -1));
                    return;
                }
                // Also runs after handleReply for an operation reply, since that branch does not
                // return.
                asmResponseHandler.processResponse(requestCode, data);

            } catch (FidoException e) {
                Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("FIDOException : errorCode = ").append(e.errorCode).append(" // ").append(e.getMessage()).toString());
                finishActivity(e.errorCode);
            } catch (Exception e) {
                Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("Exception : ").append(e.getMessage()).toString());
                finishActivity(ErrorCode.ERR_UNKNOWN.getCode());
            }
            // Cleared before the call, so each result re-runs the request only once.
            if (awaitingResponse) {
                awaitingResponse = false;
                try {
                    dispatcher.handleRequest(intentTypeCode, requestIntent);
                } catch (FidoException e) {
                    Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("FIDOException : errorCode = ").append(e.errorCode).toString());
                    finishActivity(e.errorCode);
                }  catch (JsonSyntaxException e) {
                    Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("JsonException : ").append(e.getMessage()).toString());
                    // Malformed JSON in the request is reported as PROTOCOL_ERROR instead of
                    // ERR_UNKNOWN.
                    finishActivity(ErrorCode.PROTOCOL_ERROR.getCode());
                } catch (Exception e) {
                    Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("Exception : ").append(e.getMessage()).toString());
                    finishActivity(ErrorCode.ERR_UNKNOWN.getCode());
                }
            }
        } else {
            // A failing ASM is dropped from pendingRequests. If only one ASM was started, there is
            // nothing left to try. With more, the method returns while others remain so that their
            // results can still arrive. For example, with serviceCount 3 the first failure leaves
            // 2 entries and returns; the third empties the map and finishes.
            if (! awaitingResponse) {
                // The key is the same Integer request code used at discovery; a result with an
                // unknown code returns null and is only skipped in the log.
                AsmTransport removed = (AsmTransport) ((ConcurrentHashMap) asmSession.pendingRequests).remove(Integer.valueOf(requestCode));
                if ((removed != null) && (removed.host != null)) {
                    Logger2.logError("SKPFIDOClient", removed.host.componentName + " has errors or can not perform this operation temporarily.");
                }
                if (asmSession.serviceCount <= 1) {
                    // Still replaced below by the reply's own errorCode extra when data is not
                    // null.
                    errorCode = ErrorCode.NO_SUITABLE_AUTHENTICATOR.getCode();
                } else if (((ConcurrentHashMap) asmSession.pendingRequests).size() != 0) {
                    return;
                }
            }
            if(data != null) {
                // A reply without an errorCode extra gives ERR_UNKNOWN.
                errorCode = data.getIntExtra("errorCode", ErrorCode.ERR_UNKNOWN.getCode());
            }
            finishActivity(errorCode);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        handleCreate(savedInstanceState);

        // The layout is set before the running check, so onDestroy can find the progress views
        // even for a refused launch.
        setContentView(LayoutResources.fido_combo_uaf_client_activity);
        Logger2.logInfo("SKPFIDOClient", "onCreate()");
        requestIntent = getIntent();

        if (ClientActivity.clientRunning) {
            Logger2.logError("SKPFIDOClient", "Client is running...");
            // asmSession is still null here, so the finish that follows leaves the flag owned by
            // the request that is already running.
            finishActivity(ErrorCode.WAIT_USER_ACTION.getCode());
        } else {
            Logger2.logDebug(com.google.android.play.core.appupdate.c.b("isFirstStart : ").append(requestIntent.getBooleanExtra("isFirstStart", false)).toString());
            if (requestIntent.getBooleanExtra("isFirstStart", false)) {
                findViewById(ViewIds.rpBg).setVisibility(View.VISIBLE);
                findViewById(ViewIds.progress).setVisibility(View.VISIBLE);
                progressAnimation = AnimationUtils.loadAnimation(getBaseContext(), com.skt.tid.R.anim.progress_ani);
                findViewById(ViewIds.progress).startAnimation(progressAnimation);

            } else {
                findViewById(ViewIds.progress).setVisibility(View.GONE);
                findViewById(ViewIds.rpBg).setVisibility(View.GONE);
            }
            requestIntent.putExtra("isFirstStart", false);
            // Set before any work; finish and onDestroy are the places that clear it again.
            ClientActivity.clientRunning = true;

            // resultMap and pendingRequests start empty for each request. serviceCount stays 0 until
            // discovery has started every ASM.
            ASMInfoManager session = new ASMInfoManager(0);
            session.resultMap = null;
            session.pendingRequests = null;
            session.serviceCount = 0;
            session.resultMap = new ConcurrentHashMap<>();
            session.pendingRequests = new ConcurrentHashMap<>();
            this.asmSession = session;
            this.componentName = getComponentName().flattenToString();

            UafClientHandler handler = new UafClientHandler();
            // With HTML escaping off, Gson writes characters such as <, > and & unescaped, so the
            // JSON keeps the same text the request had.
            handler.gson = new GsonBuilder().disableHtmlEscaping().create();
            handler.activity = this;
            handler.asmStore = asmSession;
            Logger2.logInfo("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("ClientRequestDispatcher Call Package : ").append(getCallingPackage()).toString());
            handler.componentName = getComponentName().flattenToString();
            this.dispatcher = handler;

            // Wired to this activity and the session so that processResponse can reach both.
            ResponseHandler responseHandler = new ResponseHandler(1, false);
            new ArrayList<>();
            responseHandler.primary = this;
            responseHandler.secondary = asmSession;
            getComponentName().flattenToString();
            this.asmResponseHandler = responseHandler;

            this.fidoType = requestIntent.getStringExtra("fidoType");
            this.nextFidoType = requestIntent.getStringExtra("nextFidoType");
            this.userName = requestIntent.getStringExtra("userName");

            Logger2.logInfo("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("FIDO TYPES :: ").append(this.fidoType).append("// ").append(this.nextFidoType).toString());

            Intent intent = requestIntent;
            int errorCode = ErrorCode.ERR_UNKNOWN.getCode();
            Logger2.logInfo("SKPFIDOClient", "Handle uaf request message.");

            IntentExtras.check(intent);

            String action = intent.getAction();
            String type = intent.getType();
            String uafIntentType = intent.getStringExtra("UAFIntentType");
            // Action and MIME type must both match exactly; a mismatch only logs and falls through
            // to finishActivity with ERR_UNKNOWN.
            if ((action == null) || (! action.equals("org.fidoalliance.intent.FIDO_OPERATION")) || (type == null) || (! type.equals("application/fido.uaf_client+json"))) {
                Logger2.logError("SKPFIDOClient", "Either action or type value are not appropriate!");
                Logger2.logError("SKPFIDOClient", "action = " + intent.getAction() + ", type " + intent.getType());
            } else if (uafIntentType == null || uafIntentType.isEmpty()) {
                Logger2.logError("SKPFIDOClient", "The UAFIntentType value should not be null or empty!");
            } else {
                int intentTypeCode = com.bumptech.glide.UafIntentType.codeOf(intent.getStringExtra("UAFIntentType"));
                this.intentTypeCode = intentTypeCode;
                // Type code 7 hands the intent to handleResult and returns on success; an
                // exception leaves its code in errorCode for the finish at the end.
                if (intentTypeCode == 7) {
                    try {
                        this.dispatcher.handleResult(requestIntent);
                        return;
                    } catch (FidoException e) {
                        Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("FIDOException : errorCode = ").append(e.errorCode).toString());
                        errorCode = e.errorCode;
                    } catch (Exception e) {
                        Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("Exception : ").append(e.getMessage()).toString());
                        ResponseHandler err = ResponseHandler.getInstance();
                        err.setErrorCode(com.google.android.play.core.appupdate.c.b("").append(ErrorCode.ERR_UNKNOWN).toString());
                        err.setMessage(e.getMessage());
                        err.setSegment(com.google.android.gms.common.providers.a.b("Exception"));
                        err.sendErrorLog(false);
                        errorCode = ErrorCode.ERR_UNKNOWN.getCode();
                    }
                } else {
                    UafClientHandler uafClientHandler = this.dispatcher;
                    String fidoType2 = this.fidoType;
                    String nextFidoType2 = this.nextFidoType;
                    String userName2 = this.userName;
                    ClientActivity clientActivity = uafClientHandler.activity;
                    if (intentTypeCode == 7) {
                        clientActivity.awaitingResponse = true;
                        return;
                    }
                    if (Logger2.verbose) {
                        Logger2.logVerbose("SKPFIDOClient", "Discovering available authenticators...");
                    }
                    // One discovery IntentData (intent type 1) is shared by every
                    // GetInfoAsmService started below.
                    IntentParser parser = new IntentParser(clientActivity, null);
                    parser.intentType = 1;
                    IntentData discover = parser.parse();
                    // An explicit intent for ASMActivity; queryIntentActivities with
                    // MATCH_DEFAULT_ONLY lists the activities that resolve it.
                    Intent msgIntent = new Intent(clientActivity, ASMActivity.class);
                    PackageManager packageManager = clientActivity.getPackageManager();
                    int index = 0;
                    for (ResolveInfo info : packageManager.queryIntentActivities(msgIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        ActivityInfo ai = info.activityInfo;
                        String permission = ai.permission;
                        // Activities that declare a permission are skipped and do not advance
                        // index.
                        if (permission == null || permission.isEmpty()) {
                            ComponentName component;
                            try {
                                // An exception while reading the label or building the component
                                // skips this ASM, and index does not advance.
                                String discovered = clientActivity.getPackageManager().getApplicationLabel(ai.applicationInfo).toString() + "(" + ai.name + ") authenticator was discovered.";
                                if (Logger2.verbose) {
                                    Logger2.logVerbose("SKPFIDOClient", discovered);
                                }
                                component = new ComponentName(ai.packageName, ai.name);
                            } catch (Exception ex) {
                                Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("Can't access to ").append(ai.packageName).append(" because of permission error of ").append(ai.permission).append(ex).toString());
                                continue;
                            }
                            // Each ASM is stored in pendingRequests under the value returned by
                            // sendRequest(). onActivityResult removes entries by that same key.
                            try {
                                GetInfoAsmService ams = new GetInfoAsmService();
                                ams.host = discover;
                                ams.component = component;
                                // index advances after each attempt, even when sendRequest throws,
                                // so with three ASMs where the second fails the map holds indices
                                // 0 and 2.
                                ams.asmIndex = index;
                                ams.asmInfoManager = uafClientHandler.asmStore;
                                ams.userName = userName2;
                                ams.fidoType = fidoType2;
                                ams.nextFidoType = nextFidoType2;
                                ((ConcurrentHashMap) uafClientHandler.asmStore.pendingRequests).put(Integer.valueOf(ams.sendRequest()), ams);
                            } catch (Exception ex) {
                                Logger2.logError("SKPFIDOClient", com.google.android.play.core.appupdate.c.b("Can't access to ").append(ai.packageName).append(" because of permission error of ").append(ai.permission).append(ex).toString());
                            }
                            index++;
                        }
                    }
                    // No ASM could be started, so the request ends with NO_SUITABLE_AUTHENTICATOR
                    // at once.
                    if (((ConcurrentHashMap) uafClientHandler.asmStore.pendingRequests).size() == 0) {
                        if (Logger2.verbose) {
                            Logger2.logVerbose("SKPFIDOClient", "It was not able to discover for available authenticators.");
                        }
                        clientActivity.finishActivity(ErrorCode.NO_SUITABLE_AUTHENTICATOR.getCode());
                        return;
                    }
                    // The number of ASMs actually started, for example 3; onActivityResult uses a
                    // value of 1 or less to treat one failure as final.
                    uafClientHandler.asmStore.serviceCount = ((ConcurrentHashMap) uafClientHandler.asmStore.pendingRequests).size();
                    return;
                }
            }
            // Reached only by the bad intent checks and by a failed handleResult; every other path
            // has already returned.
            finishActivity(errorCode);
        }
    }

    /**
     * An activity can be destroyed without finish(), so the flag and session are released here as
     * well; after finish() the flag may already belong to a later request.
     */
    @Override
    public final void onDestroy() {
        Logger2.logInfo("SKPFIDOClient", " !!! onDestroy()");
        if (asmSession != null && !isFinishing())
            ClientActivity.clientRunning = false;

        if (asmSession != null)
            asmSession.release();

        // The animation exists only after a first start.
        if (progressAnimation != null)
            progressAnimation.cancel();

        findViewById(ViewIds.progress).setVisibility(View.GONE);
        findViewById(ViewIds.rpBg).setVisibility(View.GONE);
        handleDestroy();
    }
}
