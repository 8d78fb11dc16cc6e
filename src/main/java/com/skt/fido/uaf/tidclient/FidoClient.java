package com.skt.fido.uaf.tidclient;

import com.skt.fido.uaf.tidclient.data.AuthResult;
import com.skt.fido.uaf.tidclient.data.ResultCode;

/**
 * The consumer's listener, which the app that hosts the RP screens registers: FIDO server
 * failures, FIDO results handed back to this app, and authorize results.
 */
public final class FidoClient {
    public static ASMResponseListener asmResponseListener;

    private FidoClient() {
    }

    public interface ASMResponseListener {
        void onASMResponseError(ResultCode resultCode);

        /** intentType is INTENT_FIDO_RESULT or INTENT_FIDO_RESULT_FAIL. */
        void onFidoResult(String intentType, String result);

        void onAuthResult(AuthResult result);
    }
}
