/*
 * Gson-mapped ASM request, built through setters for args, request type, ASM version and
 * authenticator index. aaid and exts have no setter in this class. args is declared Object, so it
 * can hold whichever argument object the request type needs.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Extension;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;

import java.util.List;

public class AsmRequest
   {
   @SerializedName("args")
   private Object args;

   @SerializedName("requestType")
   private AsmRequestType requestType;

   @SerializedName("asmVersion")
   private Version asmVersion;

   @SerializedName("aaid")
   private String aaid;

   @SerializedName("authenticatorIndex")
   private Short authenticatorIndex;

   @SerializedName("exts")
   private List<Extension> exts;

   public AsmRequest()
      {
      }

   public final void setArgs(Object args)
      {
      this.args = args;
      }
   public final void setAsmVersion(Version asmVersion)
      {
      this.asmVersion = asmVersion;
      }

   public final void setAuthenticatorIndex(Short authenticatorIndex)
      {
      this.authenticatorIndex = authenticatorIndex;
      }

   public final void setRequestType(AsmRequestType requestType)
      {
      this.requestType = requestType;
      }

   /**
    * Behaves like the no-argument constructor; the int argument is not read.
    */
   public AsmRequest(int ignored)
      {
      }
   }
