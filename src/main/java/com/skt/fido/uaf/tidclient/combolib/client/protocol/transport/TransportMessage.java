/*
 * Gson-mapped holder for a transport message: a uafProtocolMessage string plus untyped
 * additionalData, with only the protocol message exposed through a getter.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.transport;

import com.google.gson.annotations.SerializedName;

public class TransportMessage {
    @SerializedName("uafProtocolMessage")
    private String uafProtocolMessage;

    @SerializedName("additionalData")
    private Object additionalData;


    public final String getUafProtocolMessage() {
        return uafProtocolMessage;
    }
}
