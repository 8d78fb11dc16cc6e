/*
 * Checked exception built either with no message and no cause, or around a wrapped cause.
 */
package com.skt.tid.exception;

public final class TidEmptyException extends Exception {
	public TidEmptyException() {
		super();
	}

	public TidEmptyException(Throwable cause) {
		super(cause);
	}
}
