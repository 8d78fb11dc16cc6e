/*
 * Sends a GetRegistrations request for one authenticator of an ASM, reusing the intent that
 * GetInfoAsmService stored under the same asmIndex.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import android.content.Intent;

import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequest;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class GetRegistrationsAsmService extends AsmTransport {
    public int asmIndex;
    public short authenticatorIndex;
    public ASMInfoManager asmInfoManager;

    @Override
    public final int startForResult(Intent intent) {
        // Same 1..32767 request code as in GetInfoAsmService.
        int requestId = (new Random(System.currentTimeMillis())).nextInt(32767) + 1;
        this.host.activity.startActivityForResult(intent, requestId);
        return requestId;
    }

    @Override
    public final Intent buildIntent(String message) {
        // Requires an earlier GetInfo for asmIndex; with no entry, asmInfo is null and the next
        // line throws.
        AsmInfo asmInfo = (AsmInfo) ((ConcurrentHashMap) this.asmInfoManager.asmInfoMap).get(this.asmIndex);
        Intent intent = asmInfo.intent;
        // Changes the stored intent in place, replacing its previous message, so the AsmInfo now
        // carries this request.
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    public final AsmRequest createRequest(Version version) {
        AsmRequest asmRequest = new AsmRequest(0);
        asmRequest.setRequestType(AsmRequestType.GetRegistrations);
        asmRequest.setAsmVersion(version);
        // Selects which of the ASM's authenticators to query.
        asmRequest.setAuthenticatorIndex(this.authenticatorIndex);
        return asmRequest;
    }
}
