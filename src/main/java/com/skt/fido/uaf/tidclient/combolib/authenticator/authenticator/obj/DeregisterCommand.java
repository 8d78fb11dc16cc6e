package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

/**
 * The pool argument is passed unchanged to the superclass constructor.
 */
public final class DeregisterCommand extends a {

    public String keyId;
    public byte[] khAccessToken;
    public String appId;

    public DeregisterCommand(Object pool) {
        super(pool);
    }
}
