/*
 * Holds an app id, a username, a final challenge and a key-handle access token, with the tag
 * passed to the superclass.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

public final class Assertion extends a {

    public String appId;
    public String username;
    public byte[] finalChallenge;
    public byte[] khAccessToken;

    public Assertion(Object tag) {
        super(tag);
    }
}
