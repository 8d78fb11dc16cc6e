package com.skt.fido.uaf.tidclient.uafmessage.transport.protocol;

import com.google.gson.annotations.SerializedName;

/**
 * The FIDO server's reply to getUafRequest and to the UAF response post.
 */
public final class ServerResponse {
    @SerializedName("statusCode")
    public int statusCode;
    @SerializedName("uafRequest")
    public String uafRequest;
    @SerializedName("description")
    public String description;
}
