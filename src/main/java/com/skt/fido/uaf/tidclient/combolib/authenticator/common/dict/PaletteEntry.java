/*
 * Holds one colour as three ints that only the constructor sets and the getters read; there are no
 * setters.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

import com.google.gson.annotations.SerializedName;

/** One PNG palette entry of the transaction display characteristics. */
public class PaletteEntry {
    /**
     * The annotations fix the one-letter JSON keys r, g and b, so renaming these fields leaves the
     * JSON unchanged.
     */
    @SerializedName("r")
    private int red;
    @SerializedName("g")
    private int green;
    @SerializedName("b")
    private int blue;

    public PaletteEntry(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public final int getRed() {
        return red;
    }

    public final int getGreen() {
        return green;
    }

    public final int getBlue() {
        return blue;
    }
}
