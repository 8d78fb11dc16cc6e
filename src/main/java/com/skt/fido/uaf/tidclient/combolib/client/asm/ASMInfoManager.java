package com.skt.fido.uaf.tidclient.combolib.client.asm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kind 0 is one UAF client request's ASM session: the ASM calls waiting for a reply by request
 * code, and the per-ASM records by ASM index. Kind 1 holds a successful HTTP reply.
 */
public final class ASMInfoManager {
    public final int kind;

    public Object resultMap;
    public Object pendingRequests;
    public Object asmInfoMap = new ConcurrentHashMap<>();
    public int serviceCount;

    public int statusCode;
    public Map headers;
    public Object body;

    public ASMInfoManager(int kind) {
        this.kind = kind;
    }

    public void release() {
        if (pendingRequests != null) ((ConcurrentHashMap) pendingRequests).clear();
        ((ConcurrentHashMap) asmInfoMap).clear();
    }

    @Override
    public String toString() {
        return com.google.android.gms.common.providers.a.a(this);
    }
}
