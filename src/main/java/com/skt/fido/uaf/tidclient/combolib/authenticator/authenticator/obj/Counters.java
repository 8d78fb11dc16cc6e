/*
 * Plain holder for two long counters, regCounter and signCounter, both starting at zero.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.obj;

public final class Counters {

    public long regCounter;
    public long signCounter;
}
