package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;

import com.app.jni.NEJni;
import com.dordavel.channel.plugin.android.ChannelIO;
import com.skt.tid.TidAuthLib;
import com.weldano.tdeal.LoginResultHandler;
import com.weldano.tdeal.MainActivity;
import com.weldano.tdeal.TdealConfig;
import com.weldano.tdeal.UpdateSuccessListener;
import com.weldano.tdeal.common.ImageDownloadTask;

import org.json.JSONObject;

import java.util.Collections;

// A minifier's merged class; kind 2 is MainActivity's message handler: the codes that the bridge, the web view clients,
// the network callback and the dialogs send.
public final class MainMessageHandler implements Handler.Callback {
    public final MainActivity activity;
    public final int a;

    public MainMessageHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.a = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        com.google.android.gms.common.internal.service.b.a("handleMessage " + msg.what);
        switch (msg.what) {
            case 10:
                // the notification settings are open: report their state when the app comes back
                activity.notificationSettingsOpened = true;
                return true;
            case 1001:
                if (activity.webView != null) {
                    activity.webView.loadUrl(NEJni.callProcess(""));
                }
                return true;
            case 1002:
                // the page has loaded: stop the watchdog and take the splash away
                activity.pageLoaded = true;
                activity.webViewLoaded = true;
                activity.stopTrafficMonitor();
                new Handler(Looper.getMainLooper()).post(new com.bumptech.glide.n(this, 12));
                return true;
            case 3000:
                activity.contactLauncher.launch(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI));
                return true;
            case 3100:
                MainActivity.openImageChooser(activity, TdealConfig.hasCamera, (Boolean) msg.obj);
                return true;
            case 3200:
                MainActivity.openVideoChooser(activity, TdealConfig.hasCamera, (Boolean) msg.obj);
                return true;
            case 4100:
                MainActivity.reloadWebView(activity, (String) msg.obj);
                return true;
            case 5000:
                if (activity.appUpdateManager != null) {
                    activity.appUpdateManager.a().addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new UpdateSuccessListener(this, 2));
                }
                return true;
            case 6000:
                ActivityCompat.requestPermissions(activity, new String[] {android.Manifest.permission.CAMERA}, 1000);
                return true;
            case 7000:
                // the page asks for the T ID sign-in; the result goes to the agreement lookup
                TidAuthLib.getInstance().login(Collections.<String>emptySet(),
                        new LoginResultHandler(activity, ((JSONObject) msg.obj).optString("code")));
                return true;
            case 7100:
                boot(activity, (JSONObject) msg.obj);
                return true;
            case 7200:
                activity.finish();
                return true;
            case 8000:
                if (activity.webView != null) {
                    activity.webView.reload();
                }
                return true;
            default:
                return false;
        }
    }

    // onBoot: boot the chat plugin, check the store for an update, and fetch the next splash image the page names
    private void boot(MainActivity activity, JSONObject json) {
        ChannelIO.boot(json.optString("pluginKey"), json.optString("memberId"), new com.google.android.datatransport.runtime.i(20));
        if ("onestore".equals(TdealConfig.storeType)) {
            if (json.optInt("versionCode") > TdealConfig.versionCode) {
                MainActivity.showOneStoreUpdateDialog(activity);
            }
        } else {
            activity.appUpdateManager = new com.google.android.play.core.appupdate.g(activity);
            // a retry value from the page asks only for a store version above it (kind 1)
            TdealConfig.retryCount = json.optInt("retryCount");
            activity.appUpdateManager.a().addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new UpdateSuccessListener(this, json.has("retryCount") ? 1 : 0));
        }
        String splashUrl = json.optString("splashUrl");
        if (!splashUrl.isEmpty()) {
            long savedId = activity.getSharedPreferences(NEJni.callProcess(""), Context.MODE_PRIVATE).getLong(NEJni.callProcess(""), 0L);
            new ImageDownloadTask(activity, savedId, json.optLong("splashId"), splashUrl).execute();
        }
    }
}
