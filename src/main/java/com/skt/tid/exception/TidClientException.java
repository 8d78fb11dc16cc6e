/*
 * Checked exception whose only constructor wraps a cause, so callers can catch it by type.
 */
package com.skt.tid.exception;

public final class TidClientException extends Exception {

	public TidClientException(Throwable cause) {
		super(cause);
	}
}
