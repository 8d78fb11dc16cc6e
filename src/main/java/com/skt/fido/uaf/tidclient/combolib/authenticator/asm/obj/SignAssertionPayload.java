/*
 * Gson-mapped ASM response with the same two fields as AssertionPayload: assertion text plus a
 * scheme that useUafV1Tlv sets to UAFV1TLV; the int constructor ignores its argument.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.google.gson.annotations.SerializedName;

public class SignAssertionPayload extends AsmResponse {
    @SerializedName("assertion")
    private String assertion;
    @SerializedName("assertionScheme")
    private String assertionScheme;

    public SignAssertionPayload() {

    }

    public final void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public final void useUafV1Tlv() {
        this.assertionScheme = "UAFV1TLV";
    }

    public SignAssertionPayload(int i) {

    }
}
