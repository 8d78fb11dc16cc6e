/*
 * Runs one ASM call for a UAF operation through the AsmTransport hooks. createRequest builds the
 * AsmRequest from requestType, authenticatorIndex and args. buildIntent puts the serialized
 * message into the ASM record's stored intent, and startForResult launches that intent from the
 * host activity. handleReply then checks the ASM status and writes the UAF response into
 * ClientActivity.uafResponse, using the header and fcParams held here. These methods read the
 * public fields, so the fields must be set before the call starts.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm.service;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.asm.model.AsmInfo;
import com.skt.fido.uaf.tidclient.combolib.client.client.ClientActivity;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequest;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;

import java.util.Random;

/**
 * One Register, Authenticate or Deregister call to an ASM for a UAF operation. Its reply becomes
 * the UAF response message that ClientActivity returns.
 */
public final class UafOperationAsmService extends AsmTransport {
    public AsmInfo asmInfo;
    public AsmRequestType requestType;
    public short authenticatorIndex;
    public JsonObject args;
    /** The request's header and fcParams; null for Deregister, which sends nothing back. */
    public JsonObject header;
    public String fcParams;

    @Override
    public final int startForResult(Intent intent) {
        // nextInt(32767) yields 0 to 32766, so the code is 1 to 32767 and never zero or negative;
        // Activity delivers no result for a negative request code.
        int requestId = (new Random()).nextInt(32767) + 1;
        this.host.activity.startActivityForResult(intent, requestId);
        return requestId;
    }

    @Override
    public final Intent buildIntent(String message) {
        // The same Intent object is reused across calls, so each putExtra replaces the message
        // left by the previous call.
        Intent intent = asmInfo.intent;
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    public final AsmRequest createRequest(Version version) {
        AsmRequest asmRequest = new AsmRequest(0);
        asmRequest.setRequestType(requestType);
        asmRequest.setAsmVersion(version);
        asmRequest.setAuthenticatorIndex(authenticatorIndex);
        asmRequest.setArgs(args);
        return asmRequest;
    }

    /** Turns the ASM reply into the UAF response message, or fails with the ASM status. */
    public final void handleReply(Intent data) {
        String message = data == null ? null : data.getStringExtra("message");
        if (message == null) {
            throw new FidoException(ErrorCode.ERR_UNKNOWN.getCode(), false);
        }
        JsonObject reply = JsonParser.parseString(message).getAsJsonObject();
        // A reply without a statusCode counts as ERR_UNKNOWN and fails in the check below.
        int status = reply.has("statusCode") ? reply.get("statusCode").getAsInt() : ErrorCode.ERR_UNKNOWN.getCode();
        if (status != ErrorCode.OK.getCode()) {
            throw new FidoException(status, true);
        }
        ClientActivity activity = (ClientActivity) this.host.activity;
        if (header == null) {
            // An empty string, not null, marks success with no message to return, and responseData
            // is never read.
            activity.uafResponse = "";
            return;
        }
        JsonElement responseData = reply.get("responseData");
        if (responseData == null || !responseData.isJsonObject()) {
            throw new FidoException(ErrorCode.ERR_UNKNOWN.getCode(), false);
        }
        // Only assertionScheme and assertion are copied, and Gson adds a missing key as JSON null.
        JsonObject assertion = new JsonObject();
        assertion.add("assertionScheme", responseData.getAsJsonObject().get("assertionScheme"));
        assertion.add("assertion", responseData.getAsJsonObject().get("assertion"));
        JsonArray assertions = new JsonArray();
        assertions.add(assertion);
        JsonObject response = new JsonObject();
        response.add("header", header);
        response.addProperty("fcParams", fcParams);
        response.add("assertions", assertions);
        JsonArray protocolMessage = new JsonArray();
        protocolMessage.add(response);
        JsonObject clientMessage = new JsonObject();
        // The array is stored as a string, so the result is double-encoded, for example
        // {"uafProtocolMessage":"[{\"header\":{...},...}]"}.
        clientMessage.addProperty("uafProtocolMessage", protocolMessage.toString());
        activity.uafResponse = clientMessage.toString();
    }
}
