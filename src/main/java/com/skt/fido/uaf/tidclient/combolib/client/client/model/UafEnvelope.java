/*
 * Top-level message wrapper that binds only the header JSON field to an OperationHeader; Gson
 * skips other keys for this class.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client.model;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.OperationHeader;

public class UafEnvelope
   {
   @SerializedName("header")
   private OperationHeader header;

   public final OperationHeader getHeader()
      {
      return header;
      }


   }
