/*
 * Plain holder for two byte arrays, with no behaviour of its own.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

public final class ByteArrayPair {
  public byte[] first;
  public byte[] second;
}
