package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

/**
 * The pool argument is passed unchanged to the superclass constructor.
 */
public final class KeyRecord extends a {

    public String appId;
    public byte[] publicKey;
    public String username;

    public KeyRecord(Object pool) {
        super(pool);
    }
}
