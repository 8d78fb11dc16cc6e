/*
 * Template for sending one ASM request. sendRequest asks the subclass for a request built with new
 * Version(0), serializes it to JSON with Gson, has the subclass wrap that JSON in an intent, and
 * launches it, returning the request code the subclass chose.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.combolib.client.client.model.IntentData;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequest;
import com.skt.fido.uaf.tidclient.util.Logger2;

public abstract class AsmTransport {
    /**
     * Must be set before sendRequest, because the subclasses start the activity through
     * host.activity.
     */
    public IntentData host;

    public final int sendRequest() {
        AsmRequest request = createRequest(new Version(0));
        Gson gson = new Gson();
        String message = gson.toJson(request, AsmRequest.class);
        Logger2.e("b", "message : " + message);
        return startForResult(buildIntent(message));
    }

    public abstract Intent buildIntent(String message);

    public abstract AsmRequest createRequest(Version version);

    public abstract int startForResult(Intent intent);
}
