/*
 * Response object for an ASM authentication operation, holding a list of username and key-handle
 * entries and the raw assertion bytes.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj;

import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;

import java.util.ArrayList;

public final class AsmAuthData extends OperationResponse {
  public ArrayList usernameAndKeyHandles;
  public byte[] assertion;

  public AsmAuthData(AuthenticatorContext authenticatorContext) {
    super(authenticatorContext);
  }
}
