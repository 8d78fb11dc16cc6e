/*
 * A checked exception that carries neither a message nor a cause.
 */
package com.skt.tid.exception;

public final class AuthTokenException extends Exception {
	public AuthTokenException() {
		super();
	}
}
