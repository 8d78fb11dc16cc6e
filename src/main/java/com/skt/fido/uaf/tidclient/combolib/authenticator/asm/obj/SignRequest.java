/*
 * Gson-mapped sign request carrying an app ID, accepted key IDs, a final challenge and transaction
 * display contents; it exposes getters only, with no setters.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.DisplayContent;

public class SignRequest {
    @SerializedName("appID")
    private String appId;
    @SerializedName("keyIDs")
    private String[] keyIds;
    @SerializedName("finalChallenge")
    private String finalChallenge;
    @SerializedName("transaction")
    private DisplayContent[] transactions;

    public final String getAppId() {
        return this.appId;
    }

    public final String getFinalChallenge() {
        return this.finalChallenge;
    }

    public final String[] getKeyIds() {
        return this.keyIds;
    }

    public final DisplayContent[] getTransactions() {
        return this.transactions;
    }

    /**
     * Only appId and finalChallenge must be non-null; keyIds and transactions may be null, and
     * empty strings pass.
     */
    public final boolean isValid() {
        return (this.appId == null || this.finalChallenge == null) ? false : true;
    }
}
