/*
 * Receives the outcome of a token login. On failure it passes an error code and message, or fixed
 * fallback strings, to the web view. On success it wraps the access and refresh tokens into a
 * request body and picks a base URL from the web view's current host. It then queues the agreement
 * request, whose reply AgreementCallback delivers along with the agreement code kept here.
 */
package com.weldano.tdeal;

import com.app.jni.NEJni;
import com.skt.tid.network.response.ErrorResponse;
import com.skt.tid.network.response.TokenInfo;
import com.skt.tid.view.AuthLoginResult;

public final class LoginResultHandler implements AuthLoginResult {
   public final MainActivity activity;
   public final String agreementCode;

   public LoginResultHandler(MainActivity activity, String agreementCode) {
      this.activity = activity;
      this.agreementCode = agreementCode;
   }

   @Override
   public final void onFailure(ErrorResponse response) {
      String errorCode = response.getErrorCode();
      NEJni.callProcess("");
      String fallback = NEJni.callProcess("");
      MainActivity activity = this.activity;
      // Both the code and the message must be present; if either is null, the fixed fallback
      // string is sent twice.
      if (errorCode != null && response.getErrorMessage() != null) {
         String code = response.getErrorCode();
         String message = response.getErrorMessage();
         (new StringBuilder(NEJni.callProcess(""))).append(code).append(NEJni.callProcess("")).append(message).toString();
         // Only the two listed codes are forwarded together with the server's message. Any other
         // code is sent after the fallback string, and its message is dropped.
         if (!response.getErrorCode().equals(NEJni.callProcess("")) && !response.getErrorCode().equals(NEJni.callProcess(""))) {
            activity.webView.sendMessage(fallback, response.getErrorCode());
         } else {
            activity.webView.sendMessage(response.getErrorCode(), response.getErrorMessage());
         }
      } else {
         activity.webView.sendMessage(fallback, fallback);
      }
   }

   @Override
   public final void onResponse(TokenInfo info) {
      info.getAccessToken();
      NEJni.callProcess("");
      info.getIdToken();
      info.getRefreshToken();
      info.getUserInfo().toString();
      // Only the access and refresh tokens go into the request body; the ID token is not sent.
      AgreementClient.SendTid sendTid = new AgreementClient.SendTid(info.getAccessToken(), info.getRefreshToken());
      AgreementClient.SendToken sendToken = new AgreementClient.SendToken(sendTid);
      boolean prepared = MainActivity.webViewPrepared;
      MainActivity activity = this.activity;
      ProcessTagInterceptor processTagInterceptor = new ProcessTagInterceptor();
      TrafficStatsInterceptor trafficStatsInterceptor = new TrafficStatsInterceptor();
      // Pick the base URL for the host the web view is currently using
      String baseUrl;
      // With no current host, the base URL is the empty string.
      if (activity.webView.getCurrentHost() != null) {
         int hostIndex = activity.webView.getCurrentHost().ordinal();
         baseUrl = NEJni.callProcess("");
         // Ordinals 1 and 2 each select their own URL, while ordinal 0 and any later ones keep the
         // value set just above. This switches on the raw ordinal, so reordering HostEnvironment
         // changes which URL is chosen.
         switch(hostIndex) {
         case 1:
            baseUrl = NEJni.callProcess("");
            break;
         case 2:
            baseUrl = NEJni.callProcess("");
            break;
         default:
            break;
         }
      } else {
         baseUrl = "";
      }
      (NEJni.callProcess("")).concat(baseUrl);
      AgreementClient client = new AgreementClient(trafficStatsInterceptor, processTagInterceptor, baseUrl);
      // enqueue returns at once. The reply arrives later on AgreementCallback, which gets the same
      // activity and agreement code.
      client.getAgreementApi().getAgreement(sendToken).enqueue(new AgreementCallback(activity, this.agreementCode));
   }
}
