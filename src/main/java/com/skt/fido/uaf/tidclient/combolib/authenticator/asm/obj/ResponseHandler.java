/*
 * Plays one of several roles chosen by the integer kind, and each method casts the untyped primary
 * and secondary slots to whatever its role needs. Kind 6 is reached through the lazily created
 * shared instance: the setters fill a parameter map, and sendErrorLog turns that map into a GET
 * query run on an executor held by the object in primary. processResponse routes ASM activity
 * results, where a GetInfo reply fans out one registrations request per authenticator and each
 * registrations reply is handed to a record service. handleFidoResult opens a result or failure
 * screen from the code, then clears the shared instance and finishes the activity. The object must
 * be built with the kind and slot contents that match the method called, or the casts fail.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.AsmTransport;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.AuthenticatorInfoResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.GetInfoAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.GetRegistrationsAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.asm.service.RegistrationRecordAsmService;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientActivity;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorInfo;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.network.HttpRequestTask;
import com.skt.fido.uaf.tidclient.scenes.RpBaseActivity;
import com.skt.fido.uaf.tidclient.util.AdvertisingIdCallback;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;




public final class ResponseHandler implements AdvertisingIdCallback {
  /**
   * Created by getInstance and reset to null at the end of handleFidoResult, so the next
   * getInstance call builds a fresh parameter map.
   */
  public static ResponseHandler instance;

  /**
   * Chooses what the one-argument constructor builds, and onResult and toString branch on it.
   */
  public final int kind;
  /**
   * Slot contents depend on kind and on the constructor used; kind 6 puts a parameter HashMap in
   * secondary, while processResponse expects a ClientActivity here and an ASMInfoManager in
   * secondary.
   */
  public Object primary;
  public Object secondary;

  public ResponseHandler(int kind) {
    this.kind = kind;
    switch (kind) {
      case 6: {
        HashMap map = new HashMap<>();
        this.secondary = map;
        this.primary = new com.google.firebase.platforminfo.c(23);
        Context context = AppConfig.context;
        String packageName;
        // Every error report starts with the app package name; an empty string is stored when
        // AppConfig.context has not been set.
        if (context == null) {
          packageName = "";
        } else {
          packageName = context.getPackageName();
        }

        map.put("packageName", packageName);
        return;
      }
      case 7:
        this.secondary = new ArrayList<>();
        this.primary = new ArrayList<>();
        return;
      default: {
        // Headers keep insertion order and are wrapped for writes from several threads; the second
        // User-Agent put replaces the first value in place, leaving EXAMPLE-FIDO-CLIENT.
        Map headers = Collections.synchronizedMap(new LinkedHashMap<>());
        this.primary = headers;
        headers.put("User-Agent", "Java-Async-Http");
        headers.put("Accept", "application/fido.trusted-apps+json");
        headers.put("User-Agent", "EXAMPLE-FIDO-CLIENT");
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        // The cached pool starts threads on demand and reuses idle ones.
        this.secondary = Executors.newCachedThreadPool();
        return;
      }
    }
  }

  public ResponseHandler(int kind, Object secondary, Object primary) {
    this.kind = kind;
    this.secondary = secondary;
    this.primary = primary;
  }

  /**
   * Only kind is set here; both slots stay null.
   */
  public ResponseHandler(int kind, boolean flag) {
    this.kind = kind;
  }

  public ResponseHandler(Object primary, Object secondary, int kind, boolean flag) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Returns the same kind 6 object until handleFidoResult sets instance back to null.
   */
  public static ResponseHandler getInstance() {
    if (instance == null) {
      instance = new ResponseHandler(6);
    }
    return instance;
  }

  @Override
  public void onResult(String adIdAndLAT) {
    // Kind 3 holds the activity in secondary and the FIDO request Intent in primary, and the
    // request starts only after the advertising-ID result has been passed on.
    if (kind == 3) {
      final RpBaseActivity activity = ((RpBaseActivity) secondary);
      Context context = activity.getBaseContext();

      // Kept as the UAF context's device info through the kind 9 loader's own body (engine.cache.AsmMessages).
      new com.bumptech.glide.load.engine.cache.AsmMessages(context, 9).onResult(adIdAndLAT);

      Intent fidoIntent = ((Intent) primary);
      activity.startFidoRequest(fidoIntent);

    } else {
      // Any other kind treats secondary as the error-log map, so this value overwrites a code
      // stored earlier by setErrorCode.
      HashMap map = (HashMap) secondary;
      map.put("code", adIdAndLAT);
    }
  }

  /**
   * Handles an activity result for ASM requests tracked in the manager's pendingRequests map,
   * keyed by request code; each reply removes its entry and follow-up requests add new ones, so an
   * empty map means every outstanding request has answered.
   */
  public void processResponse(int requestCode, Intent resultIntent) {
    Logger2.e("ExampleFIDOClient", "processResponse : " + requestCode);
    ClientActivity activity = (ClientActivity) primary;
    ASMInfoManager manager = (ASMInfoManager) secondary;

    String serviceMessage = null;
    // Results for this request code carry a selectedIndex; a chosen entry is asked through the
    // dispatcher, a value of -1 finishes as user-cancelled, and without the extra nothing happens.
    if (requestCode == 32768) {
      if (resultIntent.hasExtra("selectedIndex")) {
        if (resultIntent.getIntExtra("selectedIndex", -1) != -1) {
          activity.awaitingResponse = false;
          activity.dispatcher.choose(resultIntent.getIntExtra("selectedIndex", -1));
          return;
        }
        activity.finishActivity(ErrorCode.USER_CANCELLED.getCode());
      }
    } else if (resultIntent.hasExtra("message")) {

      // remove both finds and retires the request; an unknown code gives null, and the activity
      // then finishes with OK.
      AsmTransport transport = (AsmTransport) ((ConcurrentHashMap) manager.pendingRequests).remove(Integer.valueOf(requestCode));
      if (transport != null) {
        IntentData host = transport.host;

        serviceMessage = resultIntent.getStringExtra("message");

        // Intent type 1 walks a chain: a GetInfo reply, then a GetRegistrations request per
        // authenticator, then a registration record per reply.
        if (host.intentType == 1) {
          if (transport instanceof GetInfoAsmService) {
            Logger2.e("ExampleFIDOClient", "processResponse / GetInfoRequest");
            GetInfoAsmService service = (GetInfoAsmService) transport;

            host.message = serviceMessage;
            // The handler is dispatched first; the AsmInfo for this ASM index is then read from
            // asmInfoMap, and a missing entry ends handling after a log line.
            AuthenticatorInfoResponseHandler handler = new AuthenticatorInfoResponseHandler();
            handler.host = host;
            int asmLoaderIndex = service.asmIndex;
            handler.requestId = asmLoaderIndex;
            handler.asmInfoManager = manager;
            handler.dispatch();

            AsmInfo found = (AsmInfo) ((ConcurrentHashMap) manager.asmInfoMap).get(asmLoaderIndex);
            if (found == null) {
              Logger2.e("ExampleFIDOClient", "Not be able to find AsmInfo");
              return;
            }

            List<AuthenticatorInfo> authenticatorInfoList = found.authenticatorInfos;
            if (authenticatorInfoList != null && authenticatorInfoList.size() > 0) {
              Iterator iterator = authenticatorInfoList.iterator();

              while (iterator.hasNext()) {
                AuthenticatorInfo info = (AuthenticatorInfo) iterator.next();
                if (info != null) {
                  short authenticatorIndex = info.getAuthenticatorIndex();
                  GetRegistrationsAsmService registrationsService = new GetRegistrationsAsmService();
                  registrationsService.host = host;
                  registrationsService.asmIndex = asmLoaderIndex;
                  registrationsService.authenticatorIndex = authenticatorIndex;
                  registrationsService.asmInfoManager = manager;
                  // The id returned by sendRequest becomes the pendingRequests key under which a
                  // later call to this method finds the service; with two authenticators, two
                  // entries are added.
                  int requestId = registrationsService.sendRequest();
                  ((ConcurrentHashMap) manager.pendingRequests).put(requestId, registrationsService);
                }
              }
            }
          } else if (transport instanceof GetRegistrationsAsmService) {
            Logger2.e("ExampleFIDOClient", "processResponse / GetRegistrationsRequest -");
            GetRegistrationsAsmService registrationsService = (GetRegistrationsAsmService) transport;
            host.message = serviceMessage;
            RegistrationRecordAsmService recordService = new RegistrationRecordAsmService();
            recordService.host = host;
            recordService.asmIndex = registrationsService.asmIndex;
            // The record service gets the authenticator index as its registrationIndex.
            recordService.registrationIndex = registrationsService.authenticatorIndex;
            recordService.asmInfoManager = manager;
            recordService.dispatch();
            // awaitingResponse is set only once no request is left pending, that is after the last
            // registrations reply.
            if (((ConcurrentHashMap) manager.pendingRequests).size() == 0) {
              activity.awaitingResponse = true;
            }
          }
        } else if (host.intentType == 5) {
          Logger2.e("ExampleFIDOClient", "processResponse / UAFIntentType.UAF_OPERATION -");
          if (((ConcurrentHashMap) manager.pendingRequests).size() == 0) {
            activity.finishActivity(ErrorCode.OK.getCode());
          }
        }
      } else {
        activity.finishActivity(ErrorCode.OK.getCode());
      }
    } else {
      Logger2.warn("ExampleFIDOClient", "Has not extra message");
      Logger2.warn("ExampleFIDOClient", "Invalid asm response.");
      // A result without the message extra counts as an invalid ASM reply and ends in an
      // unknown-error FidoException.
      throw new FidoException(ErrorCode.ERR_UNKNOWN.getCode(), false);
    }
  }

  /**
   * Code 2 opens the result screen with the code serialized as JSON; 0 and 4 open the failure
   * screen and return without finishing; any other code opens the failure screen with the JSON
   * attached.
   */
  public void handleFidoResult(ResultCode resultCode) {
    Logger2.e("a", "Fido Result " + resultCode);
    RpBaseActivity activity = (RpBaseActivity) this.secondary;

    Intent intent;
    if(resultCode.code == 2) {
      intent = activity.createIntent("INTENT_FIDO_RESULT");
      intent.putExtra("INTENT_FIDO_RESULT", new Gson().toJson(resultCode));
      activity.startActivity(intent);
    } else if(resultCode.code == 0) {
      Logger2.warn("a", "1 result.serverResponse is null / FIDO Error : " + resultCode);
      activity.startActivity(activity.createIntent("INTENT_FIDO_RESULT_FAIL"));
      return;
    } else if(resultCode.code == 4) {
      Logger2.warn("a", "3 result.serverResponse is null / FIDO Error : " + resultCode);
      activity.startActivity(activity.createIntent("INTENT_FIDO_RESULT_FAIL"));
      return;
    } else {
      label50: {
        Logger2.warn("a", "FIDO Error : " + resultCode);
        boolean notifyError = true;
        if(resultCode.code == ErrorCode.KEY_DISAPPEARD_PERMANENTLY.getCode()) {
          if(!AppConfig.keyLostFlag) {
            break label50;
          }
        } else if(!AppConfig.otherFlag) {
          break label50;
        }

        notifyError = false;
      }

      ErrorCode.USER_FORCE_CANCEL.getCode();

      Intent failIntent = activity.createIntent("INTENT_FIDO_RESULT_FAIL");
      failIntent.putExtra("INTENT_FIDO_RESULT", new Gson().toJson(resultCode));
      activity.startActivity(failIntent);
    }

    // Reached for code 2 and for codes other than 0 and 4; clearing instance lets getInstance
    // start a new parameter map next time.
    instance = null;
    activity.finish();
  }

  public void sendErrorLog(boolean force) {
    if(force || !TextUtils.equals("release", "debug")) {
      Date now = new Date();
      // Fourteen digits, from year down to seconds, stored under date on each send.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
      HashMap params = (HashMap)this.secondary;
      params.put("date", dateFormat.format(now));
      StringBuilder query = new StringBuilder(androidx.activity.result.a.r(new StringBuilder(),
              com.bumptech.glide.FidoHost.baseUrl, "/trace/v10/sdk/error"));
      query.append("?");
      // Appends each entry as key=value& in HashMap order; with packageName=p and code=7 the loop
      // builds ?packageName=p&code=7&, and the trailing & is trimmed next.
      Iterator keys = params.keySet().iterator();

      while(keys.hasNext()) {
        String key = (String)keys.next();
        query.append(key);
        query.append("=");
        query.append((String)params.get(key));
        query.append("&");
      }

      // Drops the final character, which is the last & or, for an empty map, the question mark.
      query.setLength(query.length() - 1);
      String url = query.toString();
      com.google.android.datatransport.runtime.i listener = new com.google.android.datatransport.runtime.i(16);
      // The GET runs on a worker from the executor held in the primary object's b_2 field, so this
      // method returns before the request completes.
      com.google.firebase.platforminfo.c dispatcher = (com.google.firebase.platforminfo.c)this.primary;
      ((ExecutorService)dispatcher.b_2).execute(new HttpRequestTask(dispatcher, url, "GET", null, null, listener));
    } else {
      Logger2.d("release is No Send Error Log");
    }

  }

  /**
   * Stores the text URL-encoded as UTF-8 so it fits in the query string; if encoding fails the raw
   * text is kept.
   */
  public void setMessage(String message) {
    HashMap params = (HashMap)this.secondary;

    String encoded;
    try {
      encoded = URLEncoder.encode(message, "utf-8");
    } catch (UnsupportedEncodingException e) {
      encoded = message;
    }

    params.put("message", encoded);
  }

  public void setErrorCode(String code) {
    ((HashMap) this.secondary).put("code", code);
  }

  /**
   * Stored as the string true or false, because the query builder casts every value to String.
   */
  public void setSuccess(boolean success) {
    ((HashMap) this.secondary).put("success", String.valueOf(success));
  }

  /**
   * Encoded the same way as setMessage, and stored under segment.
   */
  public void setSegment(String segment) {
    HashMap params = (HashMap)this.secondary;

    String encoded;
    try {
      encoded = URLEncoder.encode(segment, "utf-8");
    } catch (UnsupportedEncodingException e) {
      encoded = segment;
    }

    params.put("segment", encoded);
  }

  @Override
  public String toString() {
    // Kind 5 prints a UAF request with primary as the op string and secondary as the context
    // string; previousRequest always prints as null.
    if (kind == 5) {
      return com.google.android.play.core.appupdate.c.b("GetUAFRequest{op='").append((String) primary)
              .append('\'').append(", previousRequest='").append((String) null).append('\'')
              .append(", context='").append((String) secondary).append('\'').append('}').toString();
    }
    return super.toString();
  }

}
