package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

/**
 * Template for the ASM reply parsers: parse, validate, check the ASM status, extract, handle.
 */
public abstract class AsmResponseProcessor {
    public abstract AsmResponse parseResponse();

    public abstract void validateResponse(AsmResponse asmResponse);

    public abstract Object extractResponseData(AsmResponse asmResponse);

    public abstract void handleResponseData(Object responseData);

    public abstract String getResultMessage();

    /** A reply without an OK status ends the request with that status as the error code. */
    public final void dispatch() {
        AsmResponse asmResponse = parseResponse();
        if (asmResponse == null) {
            throw new FidoException(ErrorCode.ERR_UNKNOWN.getCode(), false);
        }
        Short status = asmResponse.getStatusCode();
        if (status == null || status != ErrorCode.OK.getCode()) {
            throw new FidoException(status == null ? ErrorCode.ERR_UNKNOWN.getCode() : status, true);
        }
        validateResponse(asmResponse);
        handleResponseData(extractResponseData(asmResponse));
    }
}
