/*
 * Receives activity results and routes them by the mode fixed at construction. Mode 0 reads one
 * row from the returned content URI and forwards its two columns to the web view through
 * sendEvent. Every other mode hands the returned intent, or a substitute built from the activity's
 * cameraImageUri, to the web view's setInputImage. Both paths read the activity's webView when the
 * result arrives, not when the handler is created, so the activity must have set it up by then.
 */
package com.weldano.tdeal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.app.jni.NEJni;

public final class ActivityResultHandler implements ActivityResultCallback {
   /**
    * Chosen by the caller: 0 selects the row-reading path and any other value the image path, so
    * one class serves several launchers.
    */
   public final int mode;
   public final MainActivity activity;

   public ActivityResultHandler(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object result) {
      switch(this.mode) {
      case 0:
         ActivityResult result2 = (ActivityResult)result;
         MainActivity activity = this.activity;
         String tag = NEJni.callProcess("");
         if (result2.getResultCode() == Activity.RESULT_OK) {
            try {
               ContentResolver resolver = activity.getContentResolver();
               Uri uri = result2.getData().getData();
               // The projection fixes column order: index 0 is display_name and index 1 the second
               // requested column, matching the two getString calls below.
               String[] projection = new String[]{"display_name", NEJni.callProcess("")};
               String displayName;
               String phoneNumber;
               // try-with-resources closes the cursor even when a read throws. A query that
               // returns no row, or a result with no data intent, ends in the outer catch, so no
               // event is sent.
               try (Cursor cursor = resolver.query(uri, projection, (String)null, (String[])null, (String)null)) {
                  cursor.moveToFirst();
                  displayName = cursor.getString(0);
                  phoneNumber = cursor.getString(1);
                  com.google.android.gms.common.internal.service.b.a(tag + phoneNumber + NEJni.callProcess("") + displayName);
               }
               TdealWebView webView = activity.webView;
               // sendEvent is skipped when the web view is absent, although the values were
               // already read.
               if (webView != null) {
                  webView.sendEvent(displayName, phoneNumber);
               }
            } catch (Exception e) {
            }
         }
         break;
      default:
         ActivityResult result3 = (ActivityResult)result;
         String mainTag = NEJni.callProcess("");
         com.google.android.gms.common.internal.service.b.a(mainTag + result3.getResultCode());
         int resultCode = result3.getResultCode();
         MainActivity current = this.activity;
         if (resultCode == Activity.RESULT_OK) {
            com.google.android.gms.common.internal.service.b.a(mainTag + result3.getData());

            try {
               // A non-null result intent is passed through unchanged. Only when it is null is a
               // new intent built around the stored capture URI.
               if (result3.getData() != null) {
                  current.webView.setInputImage(result3.getData());
               } else {
                  // No data returned: fall back to the URI prepared for the camera capture
                  Intent intent = new Intent();
                  intent.setData(current.cameraImageUri);
                  current.webView.setInputImage(intent);
                  // Cleared after use so that a later result with no intent cannot reuse a stale
                  // capture URI.
                  current.cameraImageUri = null;
               }
            } catch (Exception e) {
               // Any failure while passing the image reports null instead, the same value a
               // cancelled result gives.
               current.webView.setInputImage(null);
            }
         } else {
            // Result codes other than RESULT_OK, such as a cancel, pass null.
            current.webView.setInputImage(null);
         }
      }

   }
}
