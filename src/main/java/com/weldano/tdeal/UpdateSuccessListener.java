/*
 * Handles a successful update-info lookup for the activity reached through the owner's activity
 * field, in one of three modes fixed at construction. Every mode passes the three values of the
 * result to b.a and stores the result in activity.appUpdateInfo before deciding anything. Mode 0
 * starts the update flow when info.a is above 1 and info.b is 2 or 3. Mode 1 also requires
 * TdealConfig.retryCount to be below info.a, and any other mode starts the update without
 * checking.
 */
package com.weldano.tdeal;

import com.app.jni.NEJni;
import com.google.android.gms.tasks.OnSuccessListener;

public final class UpdateSuccessListener implements OnSuccessListener {
   public final int mode;
   public final com.bumptech.glide.load.resource.gif.MainMessageHandler owner;

   public UpdateSuccessListener(com.bumptech.glide.load.resource.gif.MainMessageHandler owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onSuccess(Object result) {
      int mode = this.mode;
      com.google.android.play.core.appupdate.a info = (com.google.android.play.core.appupdate.a)result;
      switch(mode) {
      case 0: {
         com.bumptech.glide.load.resource.gif.MainMessageHandler owner = this.owner;

         String prefix = NEJni.callProcess("");
         StringBuilder builder = (new StringBuilder(prefix)).append(info.a);
         String separator = NEJni.callProcess("");
         builder = builder.append(separator);
         int availability = info.b;
         com.google.android.gms.common.internal.service.b.a(builder.append(availability).append(separator).append(info.c).toString());
         MainActivity activity = owner.activity;
         // Stored before the check, so the activity holds the latest result even when no update
         // starts.
         activity.appUpdateInfo = info;
         // Availability 2 or 3 means an update can be started or is already in progress
         if (info.a > 1 && (availability == 2 || availability == 3)) {
            // The start sequence stops the traffic monitor, sets both flags, then shows the dialog
            // before calling startAppUpdate. Modes 0 and 1 use the same order.
            activity.stopTrafficMonitor();
            activity.updateAvailable = true;
            activity.updateInProgress = true;
            MainActivity.showUpdateDialog(activity);
            MainActivity.startAppUpdate(activity);
         }
         break;
      }
      case 1: {
         com.bumptech.glide.load.resource.gif.MainMessageHandler owner = this.owner;

         String prefix = NEJni.callProcess("");
         StringBuilder builder = (new StringBuilder(prefix)).append(info.a);
         String separator = NEJni.callProcess("");
         builder = builder.append(separator);
         int availability = info.b;
         com.google.android.gms.common.internal.service.b.a(builder.append(availability).append(separator).append(info.c).toString());
         MainActivity activity = owner.activity;
         activity.appUpdateInfo = info;
         int versionCode = info.a;
         // Example: with info.a at 5 and info.b at 2, a retryCount of 4 starts the update, but 5
         // does not because 5 < 5 is false. Mode 0 would start it either way.
         if (versionCode > 1 && (availability == 2 || availability == 3) && TdealConfig.retryCount < versionCode) {
            activity.stopTrafficMonitor();
            activity.updateAvailable = true;
            activity.updateInProgress = true;
            MainActivity.showUpdateDialog(activity);
            MainActivity.startAppUpdate(activity);
         }
         break;
      }
      default: {
         com.bumptech.glide.load.resource.gif.MainMessageHandler owner = this.owner;

         StringBuilder builder = (new StringBuilder(NEJni.callProcess(""))).append(info.a);
         String separator = NEJni.callProcess("");
         builder = builder.append(separator);
         int availability = info.b;
         com.google.android.gms.common.internal.service.b.a(builder.append(availability).append(separator).append(info.c).toString());
         MainActivity activity = owner.activity;
         activity.appUpdateInfo = info;
         // This mode skips the checks, the flags, the dialog and stopTrafficMonitor, and only
         // calls startAppUpdate.
         MainActivity.startAppUpdate(activity);
      }
      }

   }
}
