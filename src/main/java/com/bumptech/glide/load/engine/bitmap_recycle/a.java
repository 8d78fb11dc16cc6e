package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * Base of the parsed authenticator commands: {@code a} holds the command tag (an
 * AuthenticatorContext) that FingerprintAuthenticator.handleCommand switches on. The sign-in SDK's
 * AuthRepository extends it with no tag.
 */
public abstract class a {
    public final Object a;

    public a() {
        this(null);
    }

    public a(Object a) {
        this.a = a;
    }
}
