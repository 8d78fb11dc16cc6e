package com.google.android.datatransport.runtime;

/**
 * Kind 3: the RP's FIDO challenge: op in b, app_id in c, transaction_id in d_2, the users in e,
 * the amr text in f and the amr queue in g.
 */
public final class FidoChallenge {
    public final int a;
    public Object b;
    public Object c;
    public Object d_2;
    public Object e;
    public Object f;
    public Object g;

    public FidoChallenge(int kind) {
        this.a = kind;
    }
}
