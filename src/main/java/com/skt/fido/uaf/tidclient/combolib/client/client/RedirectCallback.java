/*
 * Takes the HTTP outcome of an AppID fetch made for a ClientProtocolCallback. Ordinary responses
 * and failures pass straight through to that callback; redirect responses are checked to decide
 * whether they may be followed. A followed redirect starts a new TrustedFacetsRequest on the
 * executor of a fresh ResponseHandler, answered by a new RedirectCallback around the same handler,
 * so a chain of redirects ends at the original callback. The hop count lives in the static
 * TidSecurityUtils.redirectCount, which every instance shares.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.tid.common.utils.TidSecurityUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.internal.platform.HttpCallback;

public final class RedirectCallback extends HttpCallback {
    /**
     * Receives every outcome, including the outcomes of followed redirects.
     */
    public final ClientProtocolCallback handler;

    public RedirectCallback(ClientProtocolCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void g(int responseCode, Map headers, byte[] data) {
        this.handler.g(responseCode,headers,data);
    }

    @Override
    public final void a(int responseCode, Map headers, byte[] data) {
        ClientProtocolCallback mHandler = this.handler;

        // Statuses 300, 301, 302, 303, 305 and 307 count as redirects; 304 and 306, like 200 or
        // 404, take the else branch to handler.a.
        if (responseCode >= 300 && responseCode <= 307 && responseCode != 304 && responseCode != 306) {
            // The counter is a static, reset when an AppID fetch starts and when the limit
            // trips. Counts 1–3 are followed, and the fourth redirect fails as UNTRUSTED_FACET_ID.
            if (++TidSecurityUtils.redirectCount > 3) {
                StringBuilder sb = new StringBuilder();
                sb.append( "Too many(");
                sb.append( TidSecurityUtils.redirectCount);
                sb.append( " times) redirect url.");
                TidSecurityUtils.redirectCount = 0;
                mHandler.b(new FidoException(ErrorCode.UNTRUSTED_FACET_ID.getCode(), false));
                return;
            }
            List list = (List) headers.get("FIDO-AppID-Redirect-Authorized");
            // The header must list the exact string "true"; without it, the redirect fails as
            // UNTRUSTED_FACET_ID below.
            if (list != null && list.contains(String.valueOf(true))) {
                List locationList = (List) headers.get("Location");
                // Only the first Location value is read; a missing or empty list, or a first value
                // not starting with lowercase "https", fails as INSECURE_TRANSPORT.
                if (locationList == null || locationList.isEmpty() || !((String) locationList.get(0)).startsWith("https")) {
                    mHandler.b(new FidoException(ErrorCode.INSECURE_TRANSPORT.getCode(), false));
                    return;
                }
                String url = (String) locationList.get(0);

                ResponseHandler responseHandler = new ResponseHandler(2);
                RedirectCallback redirectCallback = new RedirectCallback(mHandler);
                com.google.firebase.messaging.TrustedFacetsRequest redirectRequest = new com.google.firebase.messaging.TrustedFacetsRequest(responseHandler, url, redirectCallback);
                ((ExecutorService) responseHandler.secondary).execute(redirectRequest);
                return;
            }

            mHandler.b(new FidoException(ErrorCode.UNTRUSTED_FACET_ID.getCode(), false));
            return;

        } else {
            mHandler.a(responseCode, headers, data);
        }
    }

    @Override
    public final void b(Exception exception) {
        this.handler.b(exception);
    }
}
