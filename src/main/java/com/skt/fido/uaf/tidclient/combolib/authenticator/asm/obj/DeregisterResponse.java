/*
 * An AsmResponse subtype that adds no fields or behavior of its own.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

public final class DeregisterResponse extends AsmResponse {
}
