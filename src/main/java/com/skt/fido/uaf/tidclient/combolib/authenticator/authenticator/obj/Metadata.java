/*
 * Mutable holder of an app id, key id, transaction content, access token, final challenge and a
 * raw key-handle list, with the tag passed to the superclass.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

import java.util.ArrayList;

public final class Metadata extends a {

    public String appId;
    public byte[] keyId;
    public byte[] transactionContent;
    public byte[] khAccessToken;
    public ArrayList keyHandles;
    public byte[] finalChallenge;

    public Metadata(Object tag) {
        super(tag);
    }
}
