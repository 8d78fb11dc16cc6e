/*
 * Receives messages from page JavaScript in RpCustomWebActivity, where it is registered as
 * rpclient, and turns each one into the activity's result before finishing it. postMessage parses
 * the message as JSON, takes its functionType entry and builds an Intent that carries that type
 * and the activity's fidoResult. A type of code or accessToken adds that type's fields and returns
 * RESULT_OK. Any other type returns RESULT_CANCELED with the same intent, and unparseable JSON
 * returns RESULT_CANCELED with no intent.
 */
package com.skt.fido.uaf.tidclient.scenes;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.e;
import com.skt.fido.uaf.tidclient.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public final RpCustomWebActivity activity;

    public JsBridge(RpCustomWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        Logger2.logInfo(RpCustomWebActivity.class.getSimpleName(), "postMessage : " + message);

        try {
            JSONObject json = new JSONObject(message);
            String callbackType = e.a(json, "functionType");
            Intent intent = new Intent();
            intent.putExtra("INTENT_WEB_CALLBACK_TYPE", callbackType);
            intent.putExtra("INTENT_FIDO_RESULT", activity.fidoResult);

            if (TextUtils.equals(callbackType, "code")) {
                String code = e.a(json, "code");
                intent.putExtra("INTENT_WEB_CALLBACK_CODE", code);
            } else if (TextUtils.equals(callbackType, "accessToken")) {
                String accessToken = e.a(json, "accessToken");
                String clientId = e.a(json, "clientId");
                String sub = e.a(json, "sub");
                String channelId = e.a(json, "channelId");

                intent.putExtra("INTENT_WEB_CALLBACK_ACCESS_TOKEN", accessToken);
                intent.putExtra("INTENT_WEB_CALLBACK_CLIENT_ID", clientId);
                intent.putExtra("INTENT_WEB_CALLBACK_SUB", sub);
                intent.putExtra("INTENT_WEB_CALLBACK_CHANNEL_ID", channelId);
            } else {
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                return;
            }

            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } catch (JSONException e) {
            Logger2.logError(RpCustomWebActivity.class.getSimpleName(),
                    com.google.android.play.core.appupdate.c.b("JSONException : ").append(e.getMessage()).toString());
            // Malformed JSON cancels without an intent, so the caller gets neither a callback type
            // nor fidoResult; every path finishes the activity after a single message.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

    }


}
