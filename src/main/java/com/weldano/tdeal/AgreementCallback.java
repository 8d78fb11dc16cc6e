/*
 * Handles the asynchronous reply to the agreement request queued in LoginResultHandler and reports
 * it to the activity's web view. A 200 reply is turned into JSON and injected as a script call
 * that carries the agreement code given at construction. Any other status, or a transport failure,
 * becomes a sendMessage call instead.
 */
package com.weldano.tdeal;

import com.app.jni.NEJni;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgreementCallback implements Callback<AgreementClient.Agreement> {
   public final MainActivity activity;
   public final String agreementCode;

   public AgreementCallback(MainActivity activity, String agreementCode) {
      this.activity = activity;
      this.agreementCode = agreementCode;
   }

   @Override
   public final void onFailure(Call<AgreementClient.Agreement> call, Throwable error) {
      String.format(NEJni.callProcess(""), error);
      NEJni.callProcess("");
      // A failure always sends the same fixed pair of strings, whatever the Throwable was.
      this.activity.webView.sendMessage(NEJni.callProcess(""), NEJni.callProcess(""));
   }

   @Override
   public final void onResponse(Call<AgreementClient.Agreement> call, Response<AgreementClient.Agreement> response) {
      int statusCode = response.code();
      MainActivity activity = this.activity;
      // Only exactly 200 counts as success; other 2xx codes take the error path.
      if (statusCode == 200) {
         TdealWebView webView = activity.webView;
         if (webView != null) {
            AgreementClient.Agreement agreement = response.body();
            String json = agreement.toJsonString();
            String logPrefix = NEJni.callProcess("");
            String separator = NEJni.callProcess("");
            com.google.android.gms.common.internal.service.b.a(logPrefix + this.agreementCode + separator + json + NEJni.callProcess(""));
            // The script is assembled from fixed pieces around agreementCode and the JSON, joined
            // by the same separator as the line passed to b.a above.
            webView.evaluateJs(NEJni.callProcess("") + this.agreementCode + separator + json + NEJni.callProcess(""));
            String json2 = agreement.toJsonString();
            (new StringBuilder(NEJni.callProcess(""))).append(json2).toString();
         }
      } else {
         TdealWebView webView = activity.webView;
         // The status code follows a fixed prefix and is closed with ")", so a 404 yields the
         // prefix followed by "404)".
         String message = (new StringBuilder(NEJni.callProcess(""))).append(statusCode).append(")").toString();
         webView.sendMessage(NEJni.callProcess(""), message);
      }

   }
}
