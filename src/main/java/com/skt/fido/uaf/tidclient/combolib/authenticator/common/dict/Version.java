/*
 * Gson-mapped version pair whose no-argument constructor presets major 1 and minor 0 as boxed
 * Shorts.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("major")
    private Short major;
    @SerializedName("minor")
    private Short minor;

    public Version() {
        super();
        major = 1;
        minor = 0;
    }
}
