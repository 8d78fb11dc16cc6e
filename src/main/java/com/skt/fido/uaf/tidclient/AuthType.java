/*
 * Enumerates the two authentication types, PIN and FINGER.
 */
package com.skt.fido.uaf.tidclient;

public enum AuthType {
	PIN,
	FINGER
}
