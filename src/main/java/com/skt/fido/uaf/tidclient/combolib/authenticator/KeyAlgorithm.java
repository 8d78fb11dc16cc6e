package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

/**
 * NONE uses -1 and the real key algorithms use 256 to 259.
 */
public enum KeyAlgorithm {
   NONE(-1),
   UAF_ALG_KEY_ECC_X962_RAW(256),
   UAF_ALG_KEY_ECC_X962_DER(257),
   UAF_ALG_KEY_RSA_2048_PSS_RAW(258),
   UAF_ALG_KEY_RSA_2048_PSS_DER(259);
      private static HashMap<Integer, KeyAlgorithm> hashTable;
      private int value;

   private KeyAlgorithm(int value) {
      this.value = value;
   }

   /**
    * Fills the code-to-constant map on the first call. Later calls leave the map as it is.
    */
   public static void initLookup(int value) {
      if (hashTable.isEmpty()) {
         for (KeyAlgorithm y : values()) {
            hashTable.put(y.getValue(), y);
         }
      }

      KeyAlgorithm x = hashTable.get(value);
   }

   public int getValue() {
      return this.value;
   }

   static {
      hashTable = new HashMap<>();
   }
}
