/*
 * Holds one ASM request as a generic data object whose fields Gson binds to the JSON keys named in
 * each @SerializedName, with args typed by T. Only the arguments, authenticator index and request
 * type are exposed, and all three are read-only.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.Record;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmRequestType;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.Version;

public class AsmRequest<T>  {
    @SerializedName("requestType") private AsmRequestType requestType;
    @SerializedName("args") private T args;
    @SerializedName("aaid") private String aaid;
    @SerializedName("exts") private Record[] exts;
    @SerializedName("asmVersion") private Version asmVersion;
    @SerializedName("authenticatorIndex") private Integer authenticatorIndex;

    /**
     * Returns args as Object rather than T, so callers cast it to the argument type they expect.
     */
    public final Object getArgs() {
        return this.args;
    }

    public final Integer getAuthenticatorIndex() {
        return this.authenticatorIndex;
    }

    public final AsmRequestType getRequestType() {
        return this.requestType;
    }

    public final boolean hasRequestType() {
        return this.requestType != null;
    }
}
