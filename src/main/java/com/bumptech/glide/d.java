package com.bumptech.glide;

/**
 * The FIDO server's base URL, set from the RP's "host" extra.
 */
public final class d {
    public static String a_2 = "";

    private d() {
    }
}
