/*
 * Reads a UAF request from an Android Intent into an IntentData. The UAFIntentType extra yields a
 * numeric type, and that type decides which string extras are read. The results are then copied
 * out together with the activity and its flattened component name. Parsed values live in this
 * parser's fields, so anything one parse call sets stays set unless a later call overwrites it.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client.model;

import android.app.Activity;
import android.content.Intent;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;

public final class IntentParser
   {
   public final Activity activity;

   public final String componentName;

   // Intent type parsed from the "UAFIntentType" extra; stays 0 when absent.
   public int intentType;

   public final Intent intent;

   public String message;

   public String channelBindings;

   public IntentParser(Activity activity, Intent intent)
      {
      this.activity = activity;
      // activity must not be null here. flattenToString gives the component in package/class
      // string form.
      this.componentName = activity.getComponentName().flattenToString();
      this.intent = intent;
      }

   public final IntentData parse()
      {
      // With a null intent no extras are read, and the result carries the current intentType,
      // which is 0 for a fresh parser.
      if (this.intent != null)
         {
         String intentTypeName = this.intent.getStringExtra("UAFIntentType");

         if (intentTypeName != null)
            {
            // Maps the extra's name to a numeric code. If the extra is absent, intentType keeps
            // its earlier value.
            this.intentType = com.bumptech.glide.UafIntentType.codeOf(intentTypeName);
            }

         // Only types 3, 5 and 7 read a message; channelBindings is read only for type 5.
         if (this.intentType == 3)
            {
            this.message = this.intent.getStringExtra("message");
            this.intent.getStringExtra("origin");
            }
         else if (this.intentType == 5)
            {
            this.message = this.intent.getStringExtra("message");
            this.intent.getStringExtra("origin");
            this.channelBindings = this.intent.getStringExtra("channelBindings");
            }
         else if (this.intentType == 7)
            {
            this.message = this.intent.getStringExtra("message");
            this.intent.getShortExtra("responseCode", (short) ErrorCode.ERR_UNKNOWN.getCode());
            }
         }

      IntentData intentData = new IntentData();
      intentData.activity = this.activity;
      intentData.intentType = this.intentType;

      if (this.message != null)
         {
         intentData.message = this.message;
         }

      if (this.channelBindings != null)
         {
         intentData.channelBindings = this.channelBindings;
         }

      intentData.componentName = this.componentName;

      return intentData;
      }
   }
