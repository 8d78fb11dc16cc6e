/*
 * Runs on the main looper with the status, headers and text gathered by HttpRequestTask and routes
 * them by status. Statuses 200 to 399 are wrapped in an ASMInfoManager and dispatched on the
 * request callback's a_2 value, and only 10 has handling here. Any other status, such as 404, 500
 * or the -1 HttpURLConnection gives for an unreadable status line, becomes an HttpError passed to
 * callback.d. For 10, a 200 whose body is a JSON object is parsed into ServerResponse and
 * delivered to the RpBaseActivity held in AppConfig.responseHandler.secondary; every other outcome
 * goes to handleFidoResult as a ResultCode.
 */
package com.skt.fido.uaf.tidclient.network;

import android.text.TextUtils;

import com.google.android.datatransport.runtime.i;
import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.uafmessage.transport.protocol.ServerResponse;
import com.skt.fido.uaf.tidclient.scenes.RpBaseActivity;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements Runnable {

    public final HttpRequestTask request;
    public final Map headers;
    public final String body;
    public final int statusCode;

    public ResponseHandler(HttpRequestTask request, int code, Map headers, String body ) {
        this.request = request;
        this.statusCode = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final void run() {
        String body = this.body;
        HttpRequestTask request = this.request;
        int statusCode = this.statusCode;
        // This range includes 302, whose body here is the Location URL rather than server text.
        if (statusCode >= 200 && statusCode < 400) {
            i callback = request.callback;
            ASMInfoManager info = new ASMInfoManager(1);
            info.statusCode = statusCode;
            info.headers = this.headers;
            info.body = body;

            switch (callback.a_2) {
                case 10:

                    com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler handler = AppConfig.responseHandler;
                    Logger2.logInfo("e", "onResponse : " + info);

                    try {
                        Logger2.logVerbose("e", "onSuccess in: (" + info.statusCode + ")" + com.google.android.gms.common.providers.a.a(info) + "");
                        // Only a 200 with a body that parses as a JSON object reaches the Gson
                        // path; an empty body, a JSON array such as "[]" or plain text leaves ok
                        // false.
                        if (info.statusCode == 200) {
                            boolean  ok = false;
                            if (!TextUtils.isEmpty((CharSequence) info.body)) {
                                try {
                                    new JSONObject((String) info.body);
                                    ok = true;
                                } catch (JSONException e) {
                                    ok = false;
                                }
                            }
                            if (ok) {
                                String jsonData = (String) info.body;
                                ((RpBaseActivity) handler.secondary).onServerResponse(new Gson().fromJson(jsonData, ServerResponse.class));
                                return;
                            }
                        }
                        // The HTTP status passes through as the code: a 204 gives ResultCode(204),
                        // and a 302 gives ResultCode(302) because its Location text is not a JSON
                        // object.
                        ResultCode resultCode = new ResultCode(info.statusCode);
                        handler.handleFidoResult(resultCode);

                    } catch (Exception e) {
                        // An exception anywhere in this branch becomes a ResultCode holding
                        // ERR_UNKNOWN's code, so the handler still receives a result.
                        ErrorCode errCode = ErrorCode.ERR_UNKNOWN;
                        ResultCode failObj = new ResultCode();
                        failObj.code = errCode.getCode();
                        errCode.getMessage();
                        e.getMessage();
                        handler.handleFidoResult(failObj);
                    }

                    return;
                    // Other a_2 values take no action for statuses from 200 to 399.
                    default:


                    }

                } else {
            // The error branch ignores a_2; the status goes into field b and the raw text into c
            // before callback.d receives the object.
            com.bumptech.glide.load.resource.transcode.HttpError errInfo = new com.bumptech.glide.load.resource.transcode.HttpError(2);
            errInfo.b = statusCode;
            errInfo.c = body;
            request.callback.d(errInfo);
        }

    }

}
