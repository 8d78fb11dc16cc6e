/*
 * Checked exception that carries either a plain text message or a wrapped cause.
 */
package com.skt.tid.exception;

public final class TidMessageException extends Exception {
	public TidMessageException(String message) {
		super(message);
	}

	public TidMessageException(Throwable cause) {
		super(cause);
	}

}
