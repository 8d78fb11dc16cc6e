/*
 * Gson wrapper for the appRegs JSON array of AsmRegistration items; the getter returns null when
 * the key is absent.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppRegistrationList
   {
   @SerializedName("appRegs")
   private List<AsmRegistration> appRegs;

   public final List<AsmRegistration> getAppRegs()
      {
      return appRegs;
      }
   }
