/*
 * Gson-mapped header of a UAF message: the version from upv, the operation from op, and appID,
 * serverData and the extensions from exts. Only appId can be replaced after parsing. op binds by
 * constant name (Reg, Auth or Dereg), and Gson leaves it null for any other value.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationHeader
   {
   @SerializedName("upv")
   private Version version;

   @SerializedName("op")
   private Operation operation;

   @SerializedName("appID")
   private String appId;

   @SerializedName("serverData")
   private String serverData;

   @SerializedName("exts")
   private List<Extension> extensions;

   public final String getAppId()
      {
      return appId;
      }

   public final void setAppId(String appId)
      {
      this.appId = appId;
      }

   public final List<Extension> getExtensions()
      {
      return extensions;
      }

   public final Operation getOperation()
      {
      return operation;
      }

   public final String getServerData()
      {
      return serverData;
      }

   public final Version getVersion()
      {
      return version;
      }
   }
