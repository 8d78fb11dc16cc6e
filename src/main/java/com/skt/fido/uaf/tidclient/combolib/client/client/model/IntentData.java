/*
 * Plain holder for what IntentParser.parse returns: the activity, its component name, intent type,
 * message and channel bindings.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client.model;

import android.app.Activity;

public final class IntentData
   {
   public Activity activity;

   public String componentName;

   public String channelBindings;

   public String message;

   public int intentType;
   }
