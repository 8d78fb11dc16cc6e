package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

import java.util.ArrayList;

public final class Metadata extends a {

    public String aaid;
    public byte[] keyId;
    public byte[] publicKey;
    public byte[] signature;
    /**
     * Raw list with no element type, so callers must cast each element on read.
     */
    public ArrayList extensions;
    public byte[] finalChallenge;

    public Metadata(Object pool) {
        super(pool);
    }
}
