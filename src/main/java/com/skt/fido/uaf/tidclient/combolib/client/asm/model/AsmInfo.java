/*
 * Groups an authenticator info list, an Intent and a concurrent map of registrations by index;
 * toString returns what a.a gives for this object.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.model;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AsmInfo {
    public List authenticatorInfos;
    public Intent intent;
    public ConcurrentHashMap registrationsByIndex;

    @Override
    public final String toString() {
        return com.google.android.gms.common.providers.a.a(this);
    }
}
