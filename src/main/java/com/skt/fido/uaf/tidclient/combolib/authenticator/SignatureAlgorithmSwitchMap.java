/*
 * Builds a table, indexed by each SignatureAlgorithm ordinal, that holds a fixed case number, so
 * code can switch on an int instead of the constant. The six algorithms get their own codes 1 to 6
 * as case numbers, and NONE gets 7. Each store sits in its own try block, so a NoSuchFieldError
 * for one constant leaves the other slots filled; a slot that is never set stays 0.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator;

public abstract class SignatureAlgorithmSwitchMap {
   // case label for each SignatureAlgorithm ordinal
   public static final int [] $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm = new int[SignatureAlgorithm.values().length];

   static {
      try {
         // UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW has ordinal 1, so slot 1 holds 1.
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW.ordinal()] = 5;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER.ordinal()] = 6;
      } catch (NoSuchFieldError ignored) {
      }

      try {
         // NONE has ordinal 0, so slot 0 holds 7 rather than its code -1.
         $SwitchMap$com$skt$fido$uaf$tidclient$combolib$authenticator$SignatureAlgorithm[SignatureAlgorithm.NONE.ordinal()] = 7;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
