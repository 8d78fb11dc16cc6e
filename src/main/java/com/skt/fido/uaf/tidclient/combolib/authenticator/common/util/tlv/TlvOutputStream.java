/*
 * Growable byte stream that can also patch two already-written bytes in place.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv;

import java.io.ByteArrayOutputStream;

public final class TlvOutputStream extends ByteArrayOutputStream {

    @Override
    public final int size() {
        return this.count;
    }

    public final void overwriteShort(int i, byte[] bArr) {
        // Both bytes must lie inside the written region: with count 5, offset 3 passes (3 + 2 = 5)
        // and offset 4 throws; bArr needs at least two bytes or arraycopy throws.
        if (i < 0 || i > this.count || i + 2 > this.count) {
            throw new IndexOutOfBoundsException();
        }
        System.arraycopy(bArr, 0, this.buf, i, 2);
    }
}
