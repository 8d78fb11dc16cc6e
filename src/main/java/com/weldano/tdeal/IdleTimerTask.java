/*
 * Runs on a Timer thread as a load watchdog. If the activity's page is still not loaded when the
 * timer fires, it calls stopTrafficMonitor and then posts follow-up work to the main looper. If
 * the page has loaded, it does nothing.
 */
package com.weldano.tdeal;

import android.os.Handler;
import android.os.Looper;

import com.app.jni.NEJni;

import java.util.TimerTask;

public final class IdleTimerTask extends TimerTask {
   public final MainActivity activity;
   public final long startRxBytes;

   public IdleTimerTask(MainActivity activity, long startRxBytes) {
      this.activity = activity;
      this.startRxBytes = startRxBytes;
   }

   @Override
   public final void run() {
      MainActivity activity = this.activity;
      if (!activity.pageLoaded) {
         String message = NEJni.callProcess("");
         com.google.android.gms.common.internal.service.b.a(message);
         activity.stopTrafficMonitor();
         // Continue on the main thread
         Looper mainLooper = Looper.getMainLooper();
         // A Handler on the main looper is needed because this method runs on the timer's thread.
         // A delay of 0 queues the action to run as soon as the main thread is free.
         Handler handler = new Handler(mainLooper);
         com.bumptech.glide.n action = new com.bumptech.glide.n(this, 13);
         handler.postDelayed(action, 0L);
      }

   }
}
