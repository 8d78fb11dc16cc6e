/*
 * Checked exception that carries only a message, with no cause or code.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.exception;

/**
 * Exception for UAF
 */
public final class UafException extends Exception {

    public UafException(final String message) {
        super(message);
    }
}
