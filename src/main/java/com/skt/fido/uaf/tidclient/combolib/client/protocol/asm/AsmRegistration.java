package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One application's registrations in an ASM GetRegistrations reply.
 */
public class AsmRegistration
   {
   @SerializedName("appID")
   public String appId;
   @SerializedName("keyIDs")
   public List<String> keyIds;
   }
