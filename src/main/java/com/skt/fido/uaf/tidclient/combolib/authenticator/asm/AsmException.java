/*
 * Checked exception that carries a numeric error code alongside its message.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

public final class AsmException extends Exception {
    public final int errorCode;

    public AsmException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
