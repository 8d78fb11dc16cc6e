/*
 * Names the numeric public-key encoding codes (ECC X9.62 and RSA-2048 PSS, each raw or DER), plus
 * NONE at -1; fromValue maps a code back through one shared static map.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

public enum PublicKeyAlgorithm {
   NONE(-1),
   UAF_ALG_KEY_ECC_X962_RAW(256),
   UAF_ALG_KEY_ECC_X962_DER(257),
   UAF_ALG_KEY_RSA_2048_PSS_RAW(258),
   UAF_ALG_KEY_RSA_2048_PSS_DER(259);
      private static HashMap<Integer, PublicKeyAlgorithm> hashTable;
      private int value;

   private PublicKeyAlgorithm(int value) {
      this.value = value;
   }

   /**
    * Fills the code-to-constant map on the first call; returns null for an unknown code.
    */
   public static PublicKeyAlgorithm fromValue(int value) {
      if (hashTable.isEmpty()) {
         for (PublicKeyAlgorithm y : values()) {
            hashTable.put(y.getValue(), y);
         }
      }

      PublicKeyAlgorithm x = hashTable.get(value);
      return x;
   }

   public int getValue() {
      return this.value;
   }

   static {
      // Enum constants are built before this block runs; their constructor never touches the map,
      // so it exists before any fromValue call.
      hashTable = new HashMap<>();
   }
}
