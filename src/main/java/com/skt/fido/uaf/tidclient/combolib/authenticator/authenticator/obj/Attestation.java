package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

import com.bumptech.glide.load.engine.bitmap_recycle.a;

public final class Attestation extends a {

    /**
     * Adds no fields of its own; the command tag goes straight to the superclass.
     */
    public Attestation(Object tag) {
        super(tag);
    }
}
