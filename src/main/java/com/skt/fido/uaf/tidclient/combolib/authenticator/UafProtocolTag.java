/*
 * Maps the numeric UAF protocol tags to enum constants. fromValue fills a static map from values()
 * on its first call and returns NONE for any code that is not listed. TAG_MIN and TAG_MAX are
 * ordinary entries, so fromValue(11776) returns TAG_MIN.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

public enum UafProtocolTag {
   NONE(-1),
   TAG_MIN(11776),
   TAG_UAFV1_REG_ASSERTION(15873),
   TAG_UAFV1_AUTH_ASSERTION(15874),
   TAG_UAFV1_KRD(15875),
   TAG_UAFV1_SIGNED_DATA(15876),
   TAG_ATTESTATION_CERT(11781),
   TAG_SIGNATURE(11782),
   TAG_ATTESTATION_BASIC_FULL(15879),
   TAG_ATTESTATION_BASIC_SURROGATE(15880),
   TAG_KEYID(11785),
   TAG_FINAL_CHALLENGE(11786),
   TAG_AAID(11787),
   TAG_PUB_KEY(11788),
   TAG_COUNTERS(11789),
   TAG_ASSERTION_INFO(11790),
   TAG_AUTHENTICATOR_NONCE(11791),
   TAG_TRANSACTION_CONTENT_HASH(11792),
   TAG_EXTENSION_1(15889),
   TAG_EXTENSION_2(15890),
   TAG_EXTENSION_ID(11795),
   TAG_EXTENSION_DATA(11796),
   TAG_MAX(16127);
      private static HashMap<Integer, UafProtocolTag> hashTable;
      private int value;

   private UafProtocolTag(int value) {
      this.value = value;
   }

   public static UafProtocolTag fromValue(int value) {
      if (hashTable.isEmpty()) {
         for (UafProtocolTag y : values()) {
            hashTable.put(y.getValue(), y);
         }
      }

      // For example, 11782 gives TAG_SIGNATURE, while 11780 is not listed and gives NONE.
      UafProtocolTag x = hashTable.get(value);
      if (x == null) {
         x = NONE;
      }

      return x;
   }

   public int getValue() {
      return this.value;
   }

   static {
      // The map starts empty and is filled by the first fromValue call.
      hashTable = new HashMap<>();
   }
}
