package com.skt.fido.uaf.tidclient;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientActivity;

/**
 * One RP operation's hand-off to the FIDO client: the UAF request goes to ClientActivity, and the
 * UAF response back to the FIDO server with the operation's context.
 */
public final class UafClient {
    public final AuthType fidoType;
    public final AuthType nextFidoType;
    public final String userName;
    public final String context;

    public UafClient(AuthType fidoType, AuthType nextFidoType, String userName, String context) {
        this.fidoType = fidoType;
        this.nextFidoType = nextFidoType;
        this.userName = userName;
        this.context = context;
    }

    public Intent clientIntent(Context caller, String uafRequest) {
        JsonObject message = new JsonObject();
        message.addProperty("uafProtocolMessage", uafRequest);
        Intent intent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        intent.setClass(caller, ClientActivity.class);
        intent.setType("application/fido.uaf_client+json");
        intent.putExtra("UAFIntentType", "UAF_OPERATION");
        intent.putExtra("message", message.toString());
        intent.putExtra("channelBindings", "{}");
        intent.putExtra("fidoType", fidoType.name());
        intent.putExtra("nextFidoType", nextFidoType == null ? "" : nextFidoType.name());
        intent.putExtra("userName", userName);
        return intent;
    }

    /** The SendUAFResponse body: the UAF response message and the operation's context. */
    public String responseBody(String uafResponse) {
        JsonObject body = new JsonObject();
        body.addProperty("uafResponse", uafResponse);
        body.addProperty("context", context);
        return body.toString();
    }
}
