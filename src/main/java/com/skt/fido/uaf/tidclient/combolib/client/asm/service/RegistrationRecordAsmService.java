/*
 * Handles a GetRegistrations reply. The JSON in host.message is parsed as an AsmResponse of
 * AppRegistrationList and checked, and the list of registrations is stored in the AsmInfo kept
 * under asmIndex, keyed by registrationIndex. host, asmIndex, registrationIndex and asmInfoManager
 * must be set first, and the AsmInfo must already exist from the GetInfo step.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import com.google.gson.GsonBuilder;
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AppRegistrationList;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRegistration;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class RegistrationRecordAsmService extends Logger2 {
    public int asmIndex;
    public int registrationIndex;
    public ASMInfoManager asmInfoManager;
    public IntentData host;

    @Override
    public final AsmResponse parseResponse() {
        String messageStr = this.host.message;
        Type type = new RegistrationListResponseTypeToken().getType();
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        return (AsmResponse) builder.create().fromJson(messageStr, type);
    }

    @Override
    public final void validateResponse(AsmResponse asmResponse) {
        // Null data or data that is not an AppRegistrationList fails with error code 1, as in the
        // GetInfo handler.
        if (asmResponse.getResponseData() == null || !(asmResponse.getResponseData() instanceof AppRegistrationList)) {
            throw new FidoException(1, true);
        }
        List<AsmRegistration> asmRegistrations = ((AppRegistrationList) asmResponse.getResponseData()).getAppRegs();
        // A null list passes, but a list with any null entry is rejected, so later readers can
        // iterate the registrations without null checks.
        if (asmRegistrations != null) {
            for (AsmRegistration asmRegistration : asmRegistrations) {
                if (asmRegistration == null) {
                    throw new FidoException(1, true);
                }
            }
        }
    }

    @Override
    public final Object extractResponseData(AsmResponse asmResponse) {
        return asmResponse.getResponseData();
    }

    @Override
    public final void handleResponseData(Object responseData) {
        AppRegistrationList appRegList = (AppRegistrationList) responseData;
        // A null list stores nothing and keeps any earlier entry for registrationIndex; an empty
        // list is stored and replaces it.
        if (appRegList.getAppRegs() != null) {
            // The AsmInfo is used without a null check, so it must already exist for asmIndex.
            AsmInfo authenticatorInfo = (AsmInfo) ((ConcurrentHashMap) this.asmInfoManager.asmInfoMap).get(this.asmIndex);
            // registrationsByIndex is the ConcurrentHashMap created in
            // GetInfoAsmService.buildIntent; storing the same registrationIndex again overwrites
            // the earlier list.
            authenticatorInfo.registrationsByIndex.put(this.registrationIndex, appRegList.getAppRegs());
        }
    }

    @Override
    public final String getResultMessage() {
        return null;
    }
}
