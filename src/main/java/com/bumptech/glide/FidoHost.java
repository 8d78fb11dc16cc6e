package com.bumptech.glide;

/**
 * The FIDO server's base URL, set from the RP's "host" extra.
 */
public final class FidoHost {
    public static String baseUrl = "";

    private FidoHost() {
    }
}
