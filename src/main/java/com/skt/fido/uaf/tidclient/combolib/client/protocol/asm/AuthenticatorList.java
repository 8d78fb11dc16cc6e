/*
 * Gson wrapper for a list of AuthenticatorInfo. The JSON key is Authenticators with a capital A,
 * so a lowercase key would not bind.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenticatorList
   {
   @SerializedName("Authenticators")
   private List<AuthenticatorInfo> authenticators;

   public final List<AuthenticatorInfo> getAuthenticators()
      {
      return authenticators;
      }
   }
