package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

/**
 * The command tag is passed unchanged to the superclass constructor.
 */
public final class KeyRecord extends a {

    public String keyId;
    public byte[] khAccessToken;
    public String appId;

    public KeyRecord(Object tag) {
        super(tag);
    }
}
