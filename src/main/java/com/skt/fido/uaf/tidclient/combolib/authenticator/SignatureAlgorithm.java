/*
 * Maps signature algorithm codes 1 to 6, plus NONE at -1, to enum constants. Unlike the tag enums,
 * fromValue has no NONE fallback for unknown codes.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

public enum SignatureAlgorithm {
   NONE(-1),
   UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW(1),
   UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER(2),
   UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW(3),
   UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER(4),
   UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW(5),
   UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER(6);
      private static HashMap<Integer, SignatureAlgorithm> hashTable;
      private int value;

   private SignatureAlgorithm(int value) {
      this.value = value;
   }

   /**
    * Fills the code-to-constant map on the first call; returns null for an unknown code.
    */
   public static SignatureAlgorithm fromValue(int value) {
      if (hashTable.isEmpty()) {
         for (SignatureAlgorithm y : values()) {
            hashTable.put(y.getValue(), y);
         }
      }

      // For example, 3 gives UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW, 7 gives null, and -1 gives NONE,
      // because NONE is also in the map.
      SignatureAlgorithm x = hashTable.get(value);
      return x;
   }

   public int getValue() {
      return this.value;
   }

   static {
      hashTable = new HashMap<>();
   }
}
