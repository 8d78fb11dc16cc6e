/*
 * Mutable holder for a single public text string, read and written directly.
 */
package com.skt.fido.uaf.tidclient.data;

public final class TextData {
    public String text;
}
