/*
 * Operation names for a header's op field; Gson matches them by constant name.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

public enum Operation
   {
   Reg,          /* registration */
   Auth,         /* authentication/login */
   Dereg
   }
