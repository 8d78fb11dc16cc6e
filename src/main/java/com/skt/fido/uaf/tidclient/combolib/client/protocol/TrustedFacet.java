/*
 * One trusted-facet entry from JSON: a Version paired with a list of id strings.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrustedFacet
   {
   @SerializedName("version")
   private Version version;

   @SerializedName("ids")
   private List<String> ids;

   public final List<String> getIds()
      {
      return ids;
      }

   public final Version getVersion()
      {
      return version;
      }
   }
