/*
 * Handles the GetInfo reply from an ASM. parseResponse reads host.message as an AsmResponse of
 * AuthenticatorList, validateResponse rejects a reply whose data is missing or of another type,
 * and handleResponseData copies the authenticators into the AsmInfo that asmInfoManager holds
 * under requestId. host, asmInfoManager and requestId must be set before these run, and
 * handleResponseData expects data that has passed validation.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.GsonBuilder;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorList;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthenticatorInfoResponseHandler extends Logger2 {
    public ASMInfoManager asmInfoManager;
    public int requestId;
    public IntentData host;

    @Override
    public final AsmResponse parseResponse() {
        String messageStr = this.host.message;
        Type type = new AuthenticatorInfoResponseTypeToken().getType();
        GsonBuilder builder = new GsonBuilder();
        // Only changes how Gson writes characters such as < and =; parsing of the reply is
        // unaffected.
        builder.disableHtmlEscaping();
        return (AsmResponse) builder.create().fromJson(messageStr, type);
    }

    @Override
    public final void validateResponse(AsmResponse asmResponse) {
        // Null data or data that is not an AuthenticatorList fails with error code 1.
        if (asmResponse.getResponseData() == null || !(asmResponse.getResponseData() instanceof AuthenticatorList)) {
            throw new FidoException(1, true);
        }
    }

    @Override
    public final Object extractResponseData(AsmResponse asmResponse) {
        return asmResponse.getResponseData();
    }

    @Override
    public final void handleResponseData(Object responseData) {
        AuthenticatorList authenticatorList = (AuthenticatorList) responseData;
        // A null or empty list leaves the stored AsmInfo as it was, for example with the empty
        // list set when GetInfoAsmService built the intent.
        if (authenticatorList.getAuthenticators() != null && authenticatorList.getAuthenticators().size() > 0) {
            // The entry is looked up by requestId, while GetInfoAsmService stores it under
            // asmIndex, so both must carry the same number for the update to land; a missing entry
            // is skipped.
            AsmInfo authenticatorInfo = (AsmInfo) ((ConcurrentHashMap) this.asmInfoManager.asmInfoMap).get(this.requestId);
            if (authenticatorInfo != null) {
                authenticatorInfo.authenticatorInfos = authenticatorList.getAuthenticators();
            }
        }
    }

    @Override
    public final String getResultMessage() {
        return null;
    }
}
