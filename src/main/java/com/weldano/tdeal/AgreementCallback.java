package com.weldano.tdeal;

import com.app.jni.NEJni;

import okhttp3.C;

import retrofit2.O;

public final class AgreementCallback implements retrofit2.f {
   public final MainActivity activity;
   public final String agreementCode;

   public AgreementCallback(MainActivity activity, String agreementCode) {
      this.activity = activity;
      this.agreementCode = agreementCode;
   }

   @Override
   public final void b(Throwable error) {
      String.format(NEJni.callProcess(""), error);
      NEJni.callProcess("");
      this.activity.webView.sendMessage(NEJni.callProcess(""), NEJni.callProcess(""));
   }

   @Override
   public final void c(retrofit2.c call, O response) {
      C rawResponse = response.a;
      int statusCode = rawResponse.d;
      MainActivity activity = this.activity;
      if (statusCode == 200) {
         TdealWebView webView = activity.webView;
         if (webView != null) {
            AgreementClient.Agreement agreement = (AgreementClient.Agreement)response.b;
            String json = agreement.toJsonString();
            String logPrefix = NEJni.callProcess("");
            String separator = NEJni.callProcess("");
            com.google.android.gms.common.internal.service.b.a(logPrefix + this.agreementCode + separator + json + NEJni.callProcess(""));
            webView.evaluateJs(NEJni.callProcess("") + this.agreementCode + separator + json + NEJni.callProcess(""));
            String json2 = agreement.toJsonString();
            (new StringBuilder(NEJni.callProcess(""))).append(json2).toString();
         }
      } else {
         androidx.activity.result.a.y(statusCode, "request Info onFailed ", NEJni.callProcess(""));
         TdealWebView webView = activity.webView;
         String message = (new StringBuilder(NEJni.callProcess(""))).append(rawResponse.d).append(")").toString();
         webView.sendMessage(NEJni.callProcess(""), message);
      }

   }
}
