package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

/**
 * Base of the payloads that an ASM reply carries as its responseData.
 */
public abstract class AsmResponse {
}
