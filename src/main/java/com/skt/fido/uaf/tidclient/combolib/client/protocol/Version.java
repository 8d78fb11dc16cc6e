/*
 * Gson-mapped version whose major and minor are boxed Shorts, so a missing JSON field stays null
 * rather than becoming 0. The no-argument constructor leaves both fields null.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol;

import com.google.gson.annotations.SerializedName;

public class Version
   {
   @SerializedName("major")
   private Short major;

   @SerializedName("minor")
   private Short minor;

   public Version()
      {
      }

   /**
    * Creates version 1.0; the argument is ignored.
    */
   public Version(int ignored)
      {
      this.major = 1;
      this.minor = 0;
      }

   public final Short getMajor()
      {
      return major;
      }

   public final void setMajor(Short major)
      {
      this.major = major;
      }

   public final void setMinor(Short minor)
      {
      this.minor = minor;
      }
   public final Short getMinor()
      {
      return minor;
      }
   }
