package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.operation;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.Record;

/**
 * statusCode stays 0 until setStatusCode is called.
 */
public class AsmResponse<T> {

	@SerializedName("statusCode")
	private int statusCode;

	@SerializedName("responseData")
	private T responseData;

	@SerializedName("exts")
	private Record[] exts;

    public AsmResponse(int i) {
    }

    public AsmResponse() {
    }

    /**
     * With Gson's default settings, a null field is left out, so the serialized response has no
     * "exts" key.
     */
    public final void clearExts() {
		this.exts = null;
	}
	
	public final void setStatusCode(int code)
	{
		this.statusCode = code;
	}

	/**
	 * The cast is unchecked; a T other than the payload type only fails later, where the value is read
	 * as T.
	 */
	public final void setResponseData(com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.AsmResponse responseData) {
		this.responseData = (T) responseData;
	}
}
