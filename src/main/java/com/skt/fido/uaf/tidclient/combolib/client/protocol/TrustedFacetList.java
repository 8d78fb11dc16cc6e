/*
 * Gson wrapper for the trustedFacets JSON array; the getter returns null when the key is absent.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrustedFacetList
   {
   @SerializedName("trustedFacets")
   private List<TrustedFacet> trustedFacets;

   public final List<TrustedFacet> getTrustedFacets()
      {
      return trustedFacets;
      }
   }
