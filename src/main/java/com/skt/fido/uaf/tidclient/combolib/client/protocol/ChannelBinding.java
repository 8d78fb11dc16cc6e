/*
 * Gson-mapped channel binding values, all optional strings: server certificate, tlsUnique,
 * cid_pubkey and serverEndPoint. The class has no accessors; Gson sets and writes the fields by
 * reflection.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

/*
*    "channelBindings":{"tlsServerCertificate":"MIIFYzCCBE...",
*                       "tlsUnique":"123456",
*                        "cid_pubkey":"abcdefghi"
*                      }
*
*/
public class ChannelBinding
   {
   @SerializedName("tlsServerCertificate")
   private String tlsServerCertificate;

   @SerializedName("tlsUnique")
   private String tlsUnique;

   @SerializedName("cid_pubkey")
   private String cidPubkey;

   @SerializedName("serverEndPoint")
   private String serverEndPoint;

   }
