/*
 * Intercepts the system back press for MainActivity. Inside the web view it steps back through
 * history, and at the top level it requires two presses within two seconds before finishing the
 * activity. The time of the first press is kept on the activity as lastBackPressTime, so it
 * survives between calls.
 */
package com.weldano.tdeal;

import android.os.Build;
import android.webkit.WebBackForwardList;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.app.jni.NEJni;

import java.net.URL;

public final class BackPressHandler extends OnBackPressedCallback {
   public final MainActivity activity;

   public BackPressHandler(MainActivity activity) {
      // Passing true registers the callback as enabled, so it receives back presses from the
      // start.
      super(true);
      this.activity = activity;
   }

   @Override
   public final void handleOnBackPressed() {
      MainActivity activity = this.activity;
      String tag = NEJni.callProcess("");
      // Below API 33 the method does nothing.
      if (Build.VERSION.SDK_INT >= 33) {
         try {
            WebBackForwardList list = activity.webView.copyBackForwardList();
            String url = list.getItemAtIndex(list.getCurrentIndex()).getUrl();
            com.google.android.gms.common.internal.service.b.a(tag + url);
            URL urlObject = new URL(url);
            // Going back needs all of these: a non-empty path that matches neither fixed string, a
            // URL without the excluded substring, and available history. Otherwise the exit logic
            // runs.
            if (!urlObject.getPath().equals("") && !urlObject.getPath().equals(NEJni.callProcess("")) && !url.contains(NEJni.callProcess("")) && activity.webView.canGoBack()) {
               activity.webView.goBack();
            } else {
               // A second press within two seconds closes the activity
               long time = System.currentTimeMillis();
               // Example: a press at 10000 ms is recorded. A press at 11500 ms is 1500 ms later
               // and finishes the activity. One at 12500 ms is 2500 ms later, so it shows the
               // toast again and restarts the window.
               if (time - activity.lastBackPressTime >= 2000L) {
                  activity.lastBackPressTime = time;
                  Toast.makeText(activity.getApplicationContext(), NEJni.callProcess(""), Toast.LENGTH_SHORT).show();
               } else if (time - activity.lastBackPressTime < 2000L) {
                  activity.finish();
               }
            }
         } catch (Exception e) {
            // A malformed URL or an absent history entry lands here, so neither navigation nor
            // exit happens.
            e.printStackTrace();
         }
      }

   }
}
