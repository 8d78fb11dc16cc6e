/*
 * Sends a GetInfo request to one ASM component and registers a fresh AsmInfo for it. buildIntent
 * addresses the FIDO operation intent, with the UAF ASM JSON type, to the set component and adds
 * the message, user name and FIDO type extras. It then stores an AsmInfo holding that intent under
 * asmIndex in asmInfoManager's map, replacing any earlier entry. GetRegistrationsAsmService reuses
 * the stored intent, so this request must run first for each ASM.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import android.content.ComponentName;
import android.content.Intent;

import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequest;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class GetInfoAsmService extends AsmTransport {
    public ComponentName component;
    public int asmIndex;
    public String fidoType;
    public String nextFidoType;
    public String userName;
    public ASMInfoManager asmInfoManager;

    @Override
    public final int startForResult(Intent intent) {
        // Request code is in 1..32767: nextInt(32767) gives 0..32766 and one is added, keeping it
        // positive so startActivityForResult delivers a result.
        int requestId = (new Random(System.currentTimeMillis())).nextInt(32767) + 1;
        this.host.activity.startActivityForResult(intent, requestId);
        return requestId;
    }

    @Override
    public final Intent buildIntent(String message) {
        Intent intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_asm+json");
        intent.putExtra("message", message);

        intent.putExtra("userName", this.userName);
        intent.putExtra("fidoType", this.fidoType);
        intent.putExtra("nextFidoType", this.nextFidoType);

        intent.setComponent(this.component);

        // The new record starts with an empty authenticator list and an empty registration map,
        // which the GetInfo and GetRegistrations reply handlers fill in later.
        AsmInfo asmInfo = new AsmInfo();
        asmInfo.authenticatorInfos = new ArrayList<>();
        asmInfo.registrationsByIndex = new ConcurrentHashMap<>();
        asmInfo.intent = intent;

        StringBuilder builder = com.google.android.play.core.appupdate.c.b("!!! asmIndex :: ");
        Logger2.e("SKPFIDOClient", builder.append(asmIndex).append(" // asmInfo :: ").append(asmInfo).toString());
        ((ConcurrentHashMap) this.asmInfoManager.asmInfoMap).put(asmIndex, asmInfo);

        if(((ConcurrentHashMap) this.asmInfoManager.asmInfoMap).size() < 1){
            Logger2.e("SKPFIDOClient", "ASMInfoManager.asmInfoMap.size is zero");
        }

        return intent;
    }

    @Override
    public final AsmRequest createRequest(Version version) {
        // Only the type and version are set, since GetInfo targets the whole ASM and carries no
        // authenticator index.
        AsmRequest asmRequest = new AsmRequest(0);
        asmRequest.setRequestType(AsmRequestType.GetInfo);
        asmRequest.setAsmVersion(version);
        return asmRequest;
    }
}
