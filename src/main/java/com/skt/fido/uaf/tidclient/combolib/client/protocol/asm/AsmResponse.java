/*
 * Gson-mapped ASM reply with a statusCode, optional extensions and a payload of type T.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Extension;

import java.util.List;

public class AsmResponse<T>
   {
   @SerializedName("exts")
   private List<Extension> exts;

   @SerializedName("responseData")
   private T responseData;

   @SerializedName("statusCode")
   private Short statusCode;

   /**
    * Returns the payload typed as Object, so callers cast it to the type they expect.
    */
   public final Object getResponseData()
      {
      return responseData;
      }

   public final Short getStatusCode()
      {
      return statusCode;
      }
   }
