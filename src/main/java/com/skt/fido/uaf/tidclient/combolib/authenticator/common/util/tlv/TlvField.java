/*
 * Mutable holder for one tag-length-value entry: its tag, length, offset and value bytes.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv;

public final class TlvField {
    public int length;
    public int offset;
    public int tag;
    public byte[] value;
}
