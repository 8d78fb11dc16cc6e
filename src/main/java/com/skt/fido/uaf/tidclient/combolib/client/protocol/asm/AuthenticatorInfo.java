/*
 * Gson maps one authenticator's description from ASM JSON onto these private fields by their
 * serialized names. There are no setters, and only description, icon, authenticatorIndex and title
 * can be read back, with fixed defaults for the two texts when they are absent.
 */
package com.skt.fido.uaf.tidclient.combolib.client.protocol.asm;

import com.google.gson.annotations.SerializedName;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.Version;

import java.util.List;

/**
 * Boolean flags read as false when absent; boxed numbers and lists stay null.
 */
public class AuthenticatorInfo
   {
   @SerializedName("aaid")
   private String aaid;

   @SerializedName("assertionScheme")
   private String assertionScheme;

   /**
    * The numbers are boxed so that an absent key stays null instead of reading as 0, which a
    * primitive short would give.
    */
   @SerializedName("authenticationAlgorithm")
   private Short authenticationAlgorithm;

   @SerializedName("attestationTypes")
   private List<Short> attestationTypes;

   @SerializedName("userVerification")
   private Integer userVerification;

   @SerializedName("keyProtection")
   private Short keyProtection;

   @SerializedName("matcherProtection")
   private Short matcherProtection;

   @SerializedName("attachmentHint")
   private Integer attachmentHint;

   @SerializedName("isSecondFactorOnly")
   private boolean isSecondFactorOnly;

   @SerializedName("isRoamingAuthenticator")
   private boolean isRoamingAuthenticator;

   @SerializedName("supportedExtensionIDs")
   private List<String> supportedExtensionIds;

   @SerializedName("tcDisplay")
   private Short tcDisplay;

   @SerializedName("tcDisplayContentType")
   private String tcDisplayContentType;

   /**
    * The element type is Object, so Gson turns each JSON object in this list into a map rather
    * than a PaletteEntry.
    */
   @SerializedName("tcDisplayPNGCharacteristics")
   private List<Object> tcDisplayPngCharacteristics;

   @SerializedName("title")
   private String title;

   @SerializedName("description")
   private String description;

   @SerializedName("icon")
   private String icon;

   /**
    * The annotation keeps the JSON spelling keyIDs while the field is named keyIds.
    */
   @SerializedName("keyIDs")
   private List<String> keyIds;

   @SerializedName("authenticatorIndex")
   private Short authenticatorIndex;

   @SerializedName("isUserEnrolled")
   private boolean isUserEnrolled;

   /**
    * Gson reads each entry into a Version object.
    */
   @SerializedName("asmVersions")
   private List<Version> asmVersions;

   @SerializedName("hasSettings")
   private boolean hasSettings;

   /**
    * Falls back to a fixed text when the JSON has no description, so it never returns null.
    */
   public final String getDescription()
      {
      if (description == null)
         {
         return "FIDO Alliance UAF Authenticator";
         }
      else
         {
         return description;
         }
      }

   public final String getIcon()
      {
      return icon;
      }

   /**
    * Null when the JSON has no authenticatorIndex.
    */
   public final Short getAuthenticatorIndex()
      {
      // Unboxing this result into a primitive short throws NullPointerException when it is null.
      return authenticatorIndex;
      }

   /**
    * Same fallback as getDescription, with "Authenticator" as the default title.
    */
   public final String getTitle()
      {
      if (title == null)
         {
         return "Authenticator";
         }
      else
         {
         return title;
         }
      }

   @Override
   public final String toString()
      {
      return com.google.android.gms.common.providers.a.d(this);
      }
   }
