/*
 * One JSON extension with id, data and fail_if_unknown. The flag has no getter and is false when
 * the key is absent.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

public class Extension
   {
   @SerializedName("id")
   private String id;

   @SerializedName("data")
   private String data;

   @SerializedName("fail_if_unknown")
   private boolean failIfUnknown;

   public final String getData()
      {
      return data;
      }

   public final String getId()
      {
      return id;
      }
   }
