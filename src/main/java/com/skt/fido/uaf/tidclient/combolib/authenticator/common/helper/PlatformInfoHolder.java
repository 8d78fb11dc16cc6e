package com.skt.fido.uaf.tidclient.combolib.authenticator.common.helper;

import com.google.firebase.platforminfo.c;

import java.nio.ByteOrder;

public final class PlatformInfoHolder {

    /**
     * The endianess of byte buffer of this platform.
     */
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    public final c tlvParser;

    public PlatformInfoHolder() {
        c info = new c(22);
        info.b_2 = BYTE_ORDER;
        // tlvParser is final and assigned once, after its byte order is filled in.
        tlvParser = info;
    }
}
