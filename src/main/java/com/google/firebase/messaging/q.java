package com.google.firebase.messaging;

import com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv.TlvOutputStream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Stack;

/** Custom Tabs connection state: context (a_2), client (b), connected latch (c_2), connection (d). */
public final class q {
    public Object a_2;
    public Object b;
    public Object c_2;
    public Object d;

    // As the UAF TLV writer (platforminfo.c kind 21): a_2 the TlvOutputStream, b the ByteOrder, c_2 the stack of the
    // open composite tags' length positions, d the two placeholder bytes of a length not yet known.

    /** The 16-bit value (a tag or a length) in the writer's byte order. */
    public byte[] c(int value) {
        return ByteBuffer.allocate(2).order((ByteOrder) b).putShort((short) value).array();
    }

    /** Opens a composite tag; d() closes it and fills in its length. */
    @SuppressWarnings("unchecked")
    public void e(int tag) {
        TlvOutputStream out = (TlvOutputStream) a_2;
        out.write(c(tag), 0, 2);
        ((Stack<Object>) c_2).push(out.size());
        out.write((byte[]) d, 0, 2);
    }

    /** Writes one tag, length and value field. */
    public void a(int tag, byte[] value) {
        TlvOutputStream out = (TlvOutputStream) a_2;
        out.write(c(tag), 0, 2);
        out.write(c(value.length), 0, 2);
        out.write(value, 0, value.length);
    }

    /** Closes the innermost open composite tag. */
    @SuppressWarnings("unchecked")
    public void d() {
        TlvOutputStream out = (TlvOutputStream) a_2;
        int at = (Integer) ((Stack<Object>) c_2).pop();
        out.overwriteShort(at, c(out.size() - at - 2));
    }

    /** The bytes written so far; the writer then starts over, since one writer serves every reply. */
    public byte[] b() {
        TlvOutputStream out = (TlvOutputStream) a_2;
        byte[] bytes = out.toByteArray();
        out.reset();
        return bytes;
    }
}
