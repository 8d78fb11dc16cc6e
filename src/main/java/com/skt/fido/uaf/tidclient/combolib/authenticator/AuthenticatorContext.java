/*
 * Maps numeric command and response tags to enum constants. fromValue fills the shared static map
 * from values() on its first call and returns NONE for any code that is not listed. Each response
 * tag is 512 above its command tag; for example, GETINFO is 13313 and its response is 13825.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

import java.util.HashMap;

public enum AuthenticatorContext {
   NONE(-1),
   TAG_CMD_MIN(13312),
   TAG_CMD_MAX(13567),
   TAG_CMD_RESPONSE_MIN(13824),
   TAG_CMD_RESPONSE_MAX(14079),
   TAG_UAFV1_GETINFO_CMD(13313),
   TAG_UAFV1_GETINFO_CMD_RESPONSE(13825),
   TAG_UAFV1_REGISTER_CMD(13314),
   TAG_UAFV1_REGISTER_CMD_RESPONSE(13826),
   TAG_UAFV1_SIGN_CMD(13315),
   TAG_UAFV1_SIGN_CMD_RESPONSE(13827),
   TAG_UAFV1_DEREGISTER_CMD(13316),
   TAG_UAFV1_DEREGISTER_CMD_RESPONSE(13828),
   TAG_UAFV1_OPEN_SETTINGS_CMD(13318),
   TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE(13830);
      private static HashMap<Integer, AuthenticatorContext> hashTable;
      private int value;

   private AuthenticatorContext(int value) {
      this.value = value;
   }

   public static void checkGetInfoResponseRange(int ctxTag) {
      if (ctxTag < TAG_UAFV1_GETINFO_CMD_RESPONSE.getValue()) {
      }
      if (ctxTag > TAG_UAFV1_OPEN_SETTINGS_CMD_RESPONSE.getValue()) {
      }
   }

   public static void checkGetInfoCommandRange(int ctxTag) {
      if (ctxTag < TAG_UAFV1_GETINFO_CMD.getValue()) {
      }
      if (ctxTag > TAG_UAFV1_OPEN_SETTINGS_CMD.getValue()) {
      }
   }

   public static AuthenticatorContext fromValue(int value) {
      // The empty map triggers a single fill; the codes are all distinct, so no entry overwrites
      // another.
      if (hashTable.isEmpty()) {
         for (AuthenticatorContext y : values()) {
            hashTable.put(y.getValue(), y);
         }
      }

      // For example, 13314 gives TAG_UAFV1_REGISTER_CMD, while 13317 is not listed and gives NONE.
      AuthenticatorContext x = hashTable.get(value);
      if (x == null) {
         x = NONE;
      }

      return x;
   }

   public int getValue() {
      return this.value;
   }

   static {
      // This block runs after the constants are built, so the map starts empty until the first
      // fromValue call.
      hashTable = new HashMap<>();
   }
}
