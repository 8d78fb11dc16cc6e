/*
 * ASM request kinds. Gson writes each one by its constant name, not by the number noted beside it.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

public enum AsmRequestType
   {
   GetInfo,              /* 0 */
   Register,             /* 1 */
   Authenticate,         /* 2 */
   Deregister,           /* 3 */
   GetRegistrations,     /* 4 */
   OpenSettings          /* 5 */
   }
