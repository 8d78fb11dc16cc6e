/*
 * Hosts the app's single web-view screen and wires platform services around it. onCreate runs a
 * fixed sequence: window and views, splash image, permissions, version and installer info, push
 * token and channel, saved login state, the web view with its first URL, the auth library's
 * server, a network callback and a traffic timer. onDestroy undoes the callback, web view and
 * timer. Each incoming intent goes through handleIntentUrl, which fills pendingUrl and
 * extrasPending for onCreate or onNewIntent to load or pass to the page. onPause records
 * pauseTime, and onResume and onNewIntent use it to reload a page left idle past
 * idleTimeoutSeconds.
 */
package com.weldano.tdeal;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ext.SdkExtensions;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.jni.NEJni;
import com.google.firebase.messaging.FirebaseMessaging;
import com.skt.tid.TidAuthLib;
import com.skt.tid.network.AuthRepository;
import com.weldano.tdeal.common.NetworkChangeCallback;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * The static helpers below take the instance as an argument and read or change its public fields,
 * so these fields can change outside the lifecycle methods.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Self reference assigned in onCreate and null before it, so helpers that use
     * mainActivity.activity as a Context can only run after onCreate.
     */
    public MainActivity activity;

    /**
     * Static, so the one-time preparation in onCreate runs once per process rather than once per
     * activity instance; it is only set on API 28 and above.
     */
    public static boolean webViewPrepared;

    /**
     * Replaced by reloadWebView and nulled by onDestroy, which is why most uses check it for null
     * or sit inside a try block.
     */
    public TdealWebView webView;
    public FrameLayout webContainer;

    /**
     * Registered with the back dispatcher in onCreate.
     */
    public final BackPressHandler backCallback = new BackPressHandler(this);
    /**
     * Time of the last back press that showed the exit toast; a second press less than 2000 ms
     * later finishes the activity.
     */
    public long lastBackPressTime = 0L;

    public LinearLayout bannerLayout;
    public ImageView splashImage;
    public ImageView logoImage;
    public LinearLayout overlayLayout;

    /**
     * Set by handleIntentUrl whenever the intent had extras and no data URI. onNewIntent uses it
     * to pick which script action to run, and both onCreate and onNewIntent reset it to false
     * afterwards.
     */
    public boolean extrasPending = false;
    /**
     * URL taken from the latest intent; an empty string means there is nothing to load.
     */
    public String pendingUrl = "";

    // App Update
    public com.google.android.play.core.appupdate.b appUpdateManager;
    /**
     * Read by startAppUpdate and onResume. onResume treats a null appUpdateInfo as nothing to do.
     */
    public com.google.android.play.core.appupdate.a appUpdateInfo;

    /**
     * While true, hideBanner leaves the banner visible and onResume takes the update path instead
     * of the idle-reload path. onDestroy clears it together with updateInProgress.
     */
    public boolean updateAvailable = false;
    /**
     * Consumed once by onResume, which resets it before telling the page the current notification
     * state.
     */
    public boolean notificationSettingsOpened = false;
    /**
     * Set by showRetryDialog when the retry dialog is built.
     */
    public boolean errorShown = false;
    /**
     * Cleared by reloadWebView when a fresh web view starts loading.
     */
    public boolean pageLoaded = false;
    public boolean updateInProgress = false;
    /**
     * URI of the temp file prepared for a camera capture. Each chooser call that offers the camera
     * overwrites it; calls without the camera leave the previous value in place.
     */
    public Uri cameraImageUri = null;

    /**
     * Wall-clock milliseconds of the last onPause. 0 means no pause is pending, and it is reset to
     * 0 after an idle reload.
     */
    public long pauseTime = 0L;
    /**
     * Idle limit in seconds: 30 * 60 = 1800 s, compared as 1800 * 1000 = 1,800,000 ms against the
     * time elapsed since pauseTime.
     */
    public long idleTimeoutSeconds = 30 * 60L;

    /**
     * Checked by onNewIntent: while false, a new URL is loaded directly instead of being handed to
     * the page by script.
     */
    public boolean webViewLoaded = false;
    /**
     * Both set by startTrafficMonitor, then cancelled and nulled by stopTrafficMonitor.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Message hub given to every TdealWebView, the push-token listener and the network callback.
     * Within this class it is sent what 2000 after restoring a saved token and what 5000 from
     * onResume.
     */
    public final Handler handler = new Handler(new com.bumptech.glide.load.resource.gif.MainMessageHandler(this, 2));

    /**
     * Registered as field initialisers because registerForActivityResult must run before the
     * activity starts. Both launchers hand results to ActivityResultHandler, distinguished by mode
     * 0 or 1.
     */
    public final ActivityResultLauncher contactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultHandler(this, 0));

    // 파일 선택 결과 처리
    public final ActivityResultLauncher chooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultHandler(this, 1));

    // 업데이트 중이 아니면 배너 숨김
    public static void hideBanner(MainActivity mainActivity)
    {
        // Passes a fixed string to b.a. The banner is hidden only when it is showing and no update
        // is available; INVISIBLE keeps its layout space, unlike GONE.
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

        View banner = mainActivity.bannerLayout;
        if (banner != null && banner.getVisibility() == View.VISIBLE && !mainActivity.updateAvailable)
        {
            mainActivity.bannerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 이미지 선택 (카메라 촬영 포함 여부, 다중 선택 여부)
    public static void openImageChooser(MainActivity mainActivity, boolean withCamera, boolean allowMultiple)
    {
        // Uses the system photo picker on API 34 and above, or on API 30 to 33 when the R
        // extension version is at least 2. Otherwise it falls back to a pick intent over the
        // MediaStore images collection. Example: API 31 with extension version 1 takes the
        // fallback branch.
        int sdkInt = Build.VERSION.SDK_INT;
        Intent pickIntent;
        if (sdkInt > 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
        {
            pickIntent = new Intent(NEJni.callProcess(""));
            pickIntent.setType(NEJni.callProcess(""));
            if (allowMultiple)
            {
                // Set only for multi-select; the picker then allows up to 100 images.
                pickIntent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 100);
            }
        }
        else
        {
            pickIntent = new Intent(NEJni.callProcess(""));
            pickIntent.setType(NEJni.callProcess(""));
            // The fallback intent carries the multi-select choice as a boolean extra instead of a
            // maximum count.
            pickIntent.putExtra(NEJni.callProcess(""), allowMultiple);
            pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        // Wrapping the pick intent in a chooser lets a camera intent be listed beside it.
        Intent chooserIntent = Intent.createChooser(pickIntent, "사진을 가져올 방법을 선택하세요.");

        if (withCamera)
        {
            Intent captureIntent = new Intent(NEJni.callProcess(""));
            // The temp file goes in the app's external Pictures directory, which clearPictureCache
            // empties in onCreate and onDestroy.
            File externalFilesDir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file;
            try
            {
                file = File.createTempFile(NEJni.callProcess(""), NEJni.callProcess(""), externalFilesDir);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // no file for the photo: offer the pickers alone
                mainActivity.chooserLauncher.launch(chooserIntent);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mainActivity.cameraImageUri = FileProvider.getUriForFile(mainActivity.activity, NEJni.callProcess(""), file);
            }
            else
            {
                mainActivity.cameraImageUri = Uri.fromFile(file);
            }

            captureIntent.putExtra(NEJni.callProcess(""), mainActivity.cameraImageUri);
            // Supplying the capture intent as an initial-intent array lists the camera next to the
            // pickers in the chooser.
            chooserIntent.putExtra(NEJni.callProcess(""), new Parcelable[]{captureIntent});
        }

        mainActivity.chooserLauncher.launch(chooserIntent);
    }

    // 동영상 선택 (카메라 촬영 포함 여부, 다중 선택 여부)
    public static void openVideoChooser(MainActivity mainActivity, boolean withCamera, boolean allowMultiple)
    {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent pickIntent;
        // Same branching as openImageChooser, except that multi-select is capped at 5 and the
        // fallback targets the MediaStore video collection.
        if (sdkInt > 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
        {
            pickIntent = new Intent(NEJni.callProcess(""));
            pickIntent.setType(NEJni.callProcess(""));
            if (allowMultiple)
            {
                pickIntent.putExtra("android.provider.extra.PICK_IMAGES_MAX", 5);
            }
        }
        else
        {
            pickIntent = new Intent(NEJni.callProcess(""));
            pickIntent.setType(NEJni.callProcess(""));
            pickIntent.putExtra(NEJni.callProcess(""), allowMultiple);
            pickIntent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }

        Intent chooserIntent = Intent.createChooser(pickIntent, "동영상을 가져올 방법을 선택하세요.");

        if (withCamera)
        {
            Intent captureIntent = new Intent(NEJni.callProcess(""));
            // Video capture creates its temp file in the app's external Movies directory.
            File externalFilesDir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            File file;
            try
            {
                file = File.createTempFile(NEJni.callProcess(""), NEJni.callProcess(""), externalFilesDir);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // no file for the photo: offer the pickers alone
                mainActivity.chooserLauncher.launch(chooserIntent);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                mainActivity.cameraImageUri = FileProvider.getUriForFile(mainActivity.activity, NEJni.callProcess(""), file);
            }
            else
            {
                mainActivity.cameraImageUri = Uri.fromFile(file);
            }

            captureIntent.putExtra(NEJni.callProcess(""), mainActivity.cameraImageUri);
            chooserIntent.putExtra(NEJni.callProcess(""), new Parcelable[]{captureIntent});
        }

        mainActivity.chooserLauncher.launch(chooserIntent);
    }

    /**
     * Replaces the view rather than reloading it. The old view is detached from the container and
     * destroyed, and a new TdealWebView sharing the same handler loads url. The overlay is then
     * placed on top until loading is reported again. Nothing happens when webView is null.
     */
    public static void reloadWebView(MainActivity mainActivity, String url)
    {
        if (mainActivity.webView != null)
        {
            mainActivity.webContainer.removeView(mainActivity.webView);

            mainActivity.webView.destroy();
            mainActivity.webView = new TdealWebView(mainActivity.activity, mainActivity.handler);

            // 현재 URL 다시 로딩
            mainActivity.webView.loadUrl(url);

            // The new view fills the container, as the first one does in onCreate.
            mainActivity.webContainer.addView(mainActivity.webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // bringToFront is needed because the view was just added above the overlay.
            mainActivity.overlayLayout.setVisibility(View.VISIBLE);
            mainActivity.overlayLayout.bringToFront();

            // Load state starts over for the new view.
            mainActivity.pageLoaded = false;
        }
    }

    public static void startAppUpdate(MainActivity mainActivity)
    {
        // Passes the b and c fields of appUpdateInfo to b.a inside a string, then starts the
        // update flow with a fresh option object. Any exception from the flow is printed and
        // swallowed, and updateInProgress is not changed here.
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + mainActivity.appUpdateInfo.b + NEJni.callProcess("") + mainActivity.appUpdateInfo.c);

        try
        {
            com.google.android.play.core.appupdate.b updateManager = mainActivity.appUpdateManager;
            com.google.android.play.core.appupdate.a updateInfo = mainActivity.appUpdateInfo;

            // 업데이트 옵션 검증 후 업데이트 흐름 시작
            byte optionFlags = (byte) ((byte) 1 | 2);
            // optionFlags is 1 | 2 = 3, so this check passes and the builder branch is skipped.
            if (optionFlags != 3)
            {
                StringBuilder builder = new StringBuilder();
                if ((optionFlags & 1) == 0)
                {
                    builder.append(NEJni.callProcess(""));
                }
                if ((optionFlags & 2) == 0)
                {
                    builder.append(NEJni.callProcess(""));
                }
                String missingOptions = builder.toString();
                String errorMessage = NEJni.callProcess("").concat(missingOptions);
                throw new IllegalStateException(errorMessage);
            }

            com.google.android.play.core.appupdate.o updateOptions = new com.google.android.play.core.appupdate.o();
            ((com.google.android.play.core.appupdate.g) updateManager).b(updateInfo, mainActivity, updateOptions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showUpdateDialog(MainActivity mainActivity)
    {
        // Shows the banner, then a non-cancelable dialog. The positive button is created with no
        // listener here; the dialog is handed to DialogShowListener in mode 1 when shown, and key
        // events go to KeyDismissListener in mode 1.
        View banner = mainActivity.bannerLayout;
        if (banner != null)
        {
            banner.setVisibility(View.VISIBLE);
        }

        // positive button 클릭 리스너 없이 생성
        AlertDialog dialog = new AlertDialog.Builder(mainActivity.activity).setPositiveButton(NEJni.callProcess(""), null).create();

        dialog.setTitle(NEJni.callProcess(""));
        dialog.setOnKeyListener(new KeyDismissListener(mainActivity, 1));
        dialog.setMessage(NEJni.callProcess(""));
        // Non-cancelable, so back presses and outside touches do not dismiss it; keys are left to
        // the key listener.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogShowListener(mainActivity, dialog, 1));
        dialog.show();
    }

    public static void showRetryDialog(MainActivity mainActivity, String message)
    {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

        // Set before the dialog is shown.
        mainActivity.errorShown = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.activity);
        // The title is the caller's message, and the only button uses
        // AuthenticatorSelectorClickListener in mode 1.
        builder.setTitle(message);
        builder.setOnKeyListener(new KeyDismissListener(mainActivity, 2));
        // Non-cancelable like the update dialogs, so the button or key listener is the only way
        // forward.
        builder.setCancelable(false);
        builder.setPositiveButton("다시불러오기", new com.skt.fido.uaf.tidclient.combolib.client.asm.AuthenticatorSelectorClickListener(mainActivity, 1));

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showOneStoreUpdateDialog(MainActivity mainActivity)
    {
        // Builds the same banner-plus-dialog as showUpdateDialog, but its key and show listeners
        // run in mode 0.
        View banner = mainActivity.bannerLayout;
        if (banner != null)
        {
            banner.setVisibility(View.VISIBLE);
        }

        // positive button 클릭 리스너 없이 생성
        AlertDialog dialog = new AlertDialog.Builder(mainActivity.activity).setPositiveButton(NEJni.callProcess(""), null).create();

        dialog.setTitle(NEJni.callProcess(""));
        dialog.setOnKeyListener(new KeyDismissListener(mainActivity, 0));
        dialog.setCancelable(false);
        dialog.setMessage(NEJni.callProcess(""));
        dialog.setOnShowListener(new DialogShowListener(mainActivity, dialog, 0));
        dialog.show();
    }

    /**
     * Steps run in a fixed order. The content view comes before the view lookups, activity is
     * assigned before the Glide and Context calls, and the web view is built after the token and
     * preference steps. Its first URL is set before it is added to the container.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The light status and navigation bar flags need API 23; together with the white bar
        // colours they make the system icons dark.
        if (Build.VERSION.SDK_INT >= 23)
        {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_main);

        // Assigned early because later steps here, and the static helpers, use activity as their
        // Context.
        activity = this;

        // 뒤로가기 키 이벤트 콜백 등록
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // 셋업
        bannerLayout = (LinearLayout)findViewById(R.id.ll_banner);
        splashImage = (ImageView)findViewById(R.id.iv_main);
        logoImage = (ImageView)findViewById(R.id.iv_splash_logo);

        overlayLayout = (LinearLayout)findViewById(R.id.ll_overlay);
        // The overlay starts hidden; reloadWebView shows it.
        overlayLayout.setVisibility(View.INVISIBLE);

        // The loading logo is loaded through Glide into logoImage.
        com.bumptech.glide.Glide.with(activity).f(R.drawable.icon_loading_logo).u(logoImage);

        // 시스템 설정 값이 켜져 있으면 플래그 설정
        Context settingsContext = activity;
        try
        {
            // A secure-setting value above 0 turns on the debug flag of b. A failure reading the
            // setting leaves the flag unchanged.
            if (Settings.Secure.getInt(settingsContext.getContentResolver(), NEJni.callProcess(""), 0) > 0)
            {
                com.google.android.gms.common.internal.service.b.debug = true;
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }

        com.google.android.gms.common.internal.service.b.a("onCreate");

        // 스크린 이미지 적용
        Context imageContext = activity;
        ImageView targetImage = splashImage;
        String secondarySuffix = NEJni.callProcess("");
        String primarySuffix = NEJni.callProcess("");
        try
        {
            // The image id is a long read from preferences with default 0 and turned into file
            // names. Example: id 42 gives "42" plus the primary suffix, which is checked in
            // filesDir first; the secondary suffix is used only when the primary file is missing,
            // and the bundled default drawable only when both are.
            String imageId = String.valueOf(imageContext.getSharedPreferences(NEJni.callProcess(""), 0).getLong(NEJni.callProcess(""), 0L));
            File primaryFile = new File(imageContext.getFilesDir(), imageId + primarySuffix);
            File secondaryFile = new File(imageContext.getFilesDir(), imageId + secondarySuffix);

            if (!primaryFile.exists() && !secondaryFile.exists())
            {
                com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));
                com.bumptech.glide.Glide.with(imageContext).f(R.drawable.img_splash_default).u(targetImage);
            }
            else
            {
                boolean primaryExists = primaryFile.exists();
                String pathSeparator = NEJni.callProcess("");
                String logPrefix = NEJni.callProcess("");

                if (primaryExists)
                {
                    com.google.android.gms.common.internal.service.b.a(logPrefix + imageId + primarySuffix);
                    com.bumptech.glide.p requestManager = com.bumptech.glide.Glide.with(imageContext);
                    String imagePath = imageContext.getFilesDir() + pathSeparator + imageId + primarySuffix;
                    // The file is loaded by an absolute path built from filesDir, a separator
                    // string, the id and the suffix.
                    new com.bumptech.glide.m(requestManager.a, requestManager, Drawable.class, requestManager.b_2).w(imagePath).u(targetImage);
                }
                else
                {
                    com.google.android.gms.common.internal.service.b.a(logPrefix + imageId + secondarySuffix);
                    com.bumptech.glide.p requestManager = com.bumptech.glide.Glide.with(imageContext);
                    String imagePath = imageContext.getFilesDir() + pathSeparator + imageId + secondarySuffix;
                    new com.bumptech.glide.m(requestManager.a, requestManager, Drawable.class, requestManager.b_2).w(imagePath).u(targetImage);
                }
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }

        /// 런타임 접근 권한 요청 ///
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            try
            {
                ArrayList<String> permissionAlist = new ArrayList<String>();
                for (int ii = 0; ii < 1; ii++)
                {
                    Common_log(NEJni.callProcess("") + TdealConfig.permissions[ii]);
                    // A permission is queued only when it is not granted and no rationale is to be
                    // shown.
                    if ((ContextCompat.checkSelfPermission(this, TdealConfig.permissions[ii]) != PackageManager.PERMISSION_GRANTED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, TdealConfig.permissions[ii]))
                    {
                        permissionAlist.add(TdealConfig.permissions[ii]);
                    }
                }
                int sizeA = permissionAlist.size();
                // Permissions are requested only when at least one was queued.
                if (sizeA > 0)
                {
                    String permissionA[] = permissionAlist.toArray(new String[sizeA]);
                    ActivityCompat.requestPermissions(this, permissionA, 101);
                }
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // Request code 2000 comes back to onRequestPermissionsResult, which passes the outcome
            // to onNotificationPermissionResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2000);
        }

        // 앱버전 정보 구성
        Context versionContext = activity;
        String installerLogPrefix = NEJni.callProcess("");
        try
        {
            // A failure leaves the TdealConfig version fields as they were; the OS release is set
            // either way.
            PackageInfo packageInfo = versionContext.getPackageManager().getPackageInfo(versionContext.getPackageName(), 0);
            TdealConfig.versionName = packageInfo.versionName;
            TdealConfig.versionCode = packageInfo.versionCode;
        }
        catch (Exception ee)
        {
        }
        TdealConfig.osVersion = Build.VERSION.RELEASE;

        // 원스토어 설치 여부 및 카메라 지원 여부 확인
        try
        {
            PackageManager packageManager = versionContext.getPackageManager();
            String installerPackageName = packageManager.getInstallerPackageName(versionContext.getPackageName());
            // Only an exact installer package match sets storeType; otherwise it keeps its prior
            // value.
            if (installerPackageName != null && installerPackageName.equals(NEJni.callProcess("")))
            {
                com.google.android.gms.common.internal.service.b.a(installerLogPrefix.concat(installerPackageName));
                TdealConfig.storeType = "onestore";
            }
            // The camera flag is only ever set to true here, never back to false.
            if (packageManager.hasSystemFeature("android.hardware.camera"))
            {
                TdealConfig.hasCamera = true;
            }
        }
        catch (Exception ee)
        {
        }

        // FCM 토큰 획득 과정
        FirebaseMessaging messaging;
        // The token request runs on the executor in messaging.g. Its task gets a listener built
        // around handler, run on the main-thread executor, so the result is handled on the UI
        // thread.
        synchronized (FirebaseMessaging.class)
        {
            messaging = FirebaseMessaging.getInstance(com.google.firebase.FirebaseApp.getInstance());
        }
        com.google.android.gms.tasks.TaskCompletionSource tokenSource = new com.google.android.gms.tasks.TaskCompletionSource();
        com.google.android.gms.cloudmessaging.i tokenRequest = new com.google.android.gms.cloudmessaging.i(11, messaging, tokenSource);
        messaging.g.execute(tokenRequest);
        com.google.android.gms.tasks.Task tokenTask = tokenSource.getTask();
        com.google.firebase.platforminfo.c tokenListener = new com.google.firebase.platforminfo.c(handler, 28);
        com.google.android.datatransport.runtime.j mainExecutor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        com.google.android.gms.tasks.k listenerEntry = new com.google.android.gms.tasks.k((Executor) mainExecutor,
                (com.google.android.gms.tasks.OnCompleteListener) tokenListener);
        tokenTask.b_2.b(listenerEntry);
        tokenTask.n();

        // 푸시 채널 생성
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId = activity.getResources().getString(R.string.push_channel_id);
            String channelName = activity.getResources().getString(R.string.push_channel_name);
            // The channel is created only when none exists with this id, so later launches do not
            // create it again.
            if (NotificationManagerCompat.from(activity).getNotificationChannel(channelId) == null)
            {
                NotificationChannel channel = androidx.appcompat.app.c.d(channelId, channelName);
                androidx.appcompat.app.c.r((NotificationManager) activity.getSystemService(NEJni.callProcess("")), channel);
            }
        }

        // accessToken SharedPreferences 값 획득 과정
        try
        {
            // A saved JSON string restores tokens, times and the login flag into TdealConfig and
            // then sends what 2000 to handler. A missing key or bad JSON throws and is swallowed,
            // skipping the remaining fields and the message. An empty string goes to the other
            // loader instead.
            String savedToken = getSharedPreferences(NEJni.callProcess(""), 0).getString(NEJni.callProcess(""), "");
            if (!savedToken.equals(""))
            {
                JSONObject object = new JSONObject(savedToken);
                TdealConfig.accessToken = object.getString(NEJni.callProcess(""));
                TdealConfig.refreshToken = object.getString(NEJni.callProcess(""));
                TdealConfig.lastSyncTime = object.getLong(NEJni.callProcess(""));
                TdealConfig.endTime = object.getLong(NEJni.callProcess(""));
                TdealConfig.startTime = object.getLong(NEJni.callProcess(""));
                TdealConfig.elapsedTime = object.getLong(NEJni.callProcess(""));
                TdealConfig.loggedIn = object.getBoolean(NEJni.callProcess(""));

                Message message = new Message();
                message.what = 2000;
                if (handler != null)
                {
                    handler.sendMessage(message);
                }
            }
            else
            {
                com.google.android.gms.cloudmessaging.f tokenLoader = new com.google.android.gms.cloudmessaging.f(this);
                tokenLoader.c(new com.bumptech.glide.load.engine.d(tokenLoader, this, handler, 20));
            }
        }
        catch (Exception ee)
        {
        }

        //WebView 연결
        webContainer = (FrameLayout)findViewById(R.id.fl_web_container);

        // WebView 사용 전 1회 실행
        if(!webViewPrepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // Runs once per process on API 28 and above, guarded by the static webViewPrepared,
            // before the first TdealWebView is built.
            com.bumptech.glide.load.resource.bitmap.c.f();
            webViewPrepared = true;
        }

        // The web view gets the shared handler, and its User-Agent is copied to TdealConfig right
        // after construction.
        webView = new TdealWebView(this, handler);

        // 웹뷰 User-Agent 보관
        TdealConfig.userAgent = webView.getUserAgent();

        // 브릿지 URL 설정 반영
        if(handleIntentUrl(getIntent()))
        {
            // A launch intent carrying a URL takes priority over the default start URL.
            webView.loadUrl(pendingUrl);
        }
        else
        {
            webView.loadUrl(NEJni.callProcess(""));
        }

        //TID Lib 초기화
        TidAuthLib.initSDK(getApplicationContext(), NEJni.callProcess(""), new com.google.android.datatransport.runtime.i(20));
        // Logging is turned on for the auth library immediately after initialisation.
        TidAuthLib.getInstance().setEnableLog(true);

        // TID SDK 서버를 WebView 연결 호스트에 맞춰 설정
        if(webView.getCurrentHost() != null)
        {
            // PRODUCT, STAGING and any other host all select the PROD server; only DEVELOP selects
            // STG. A null host skips the switch, so no server is set here.
            switch(webView.getCurrentHost())
            {
                case PRODUCT:
                    TidAuthLib.getInstance().setServer(AuthRepository.SERVER.PROD);
                    NEJni.callProcess("");
                    break;
                case STAGING:
                    TidAuthLib.getInstance().setServer(AuthRepository.SERVER.PROD);
                    NEJni.callProcess("");
                    break;
                case DEVELOP:
                    TidAuthLib.getInstance().setServer(AuthRepository.SERVER.STG);
                    NEJni.callProcess("");
                    break;
                default:
                    TidAuthLib.getInstance().setServer(AuthRepository.SERVER.PROD);
                    NEJni.callProcess("");
                    break;
            }
        }

        Context appContext = getApplicationContext();
        Handler callbackHandler = handler;
        // A status of 100 from networkType sets offlineAtStart before the callback is registered.
        int networkStatus = com.google.android.gms.common.internal.service.b.networkType(getApplicationContext());
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(NEJni.callProcess(""));
        // One-element arrays act as mutable flags shared by reference with NetworkChangeCallback.
        boolean[] offlineAtStart = new boolean[] {false};
        boolean[] firstCallback = new boolean[] {true};

        // 네트워크 상태 변경 콜백 등록
        if (connectivityManager != null)
        {
            if(networkStatus == 100)
            {
                offlineAtStart[0] = true;
            }

            // API 24 and above follows the default network; older versions register a request
            // covering Wi-Fi and cellular transports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                NetworkChangeCallback networkCallback = new NetworkChangeCallback(firstCallback, offlineAtStart, callbackHandler, 0);
                // Kept in a static field of b so that onDestroy can unregister this same instance.
                com.google.android.gms.common.internal.service.b.networkCallback = networkCallback;
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }
            else
            {
                com.google.android.gms.common.internal.service.b.networkCallback = new NetworkChangeCallback(firstCallback, offlineAtStart, callbackHandler, 1);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                connectivityManager.registerNetworkCallback(builder.build(), com.google.android.gms.common.internal.service.b.networkCallback);
            }
        }

        //extras 처리가 끝나면 false 초기화
        extrasPending = false;

        // WebView 등록
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 배너 전면배치
        bannerLayout.bringToFront();

        //트래픽 감시시작
        startTrafficMonitor();

        // 임시 파일 제거
        clearPictureCache();
    }

    /**
     * Forwards the message to b.a unchanged; used by the permission loop in onCreate.
     */
    private static void Common_log(String message)
    {
        com.google.android.gms.common.internal.service.b.a(message);
    }

    // 스크립트 문자열 리터럴에 넣을 값 이스케이프
    private static String escapeScriptString(String value)
    {
        // Builds an escaped copy one char at a time, so the value can sit inside a quoted literal
        // in an evaluated script without ending it or starting a template substitution. Characters
        // not listed are copied as they are.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\')
            {
                // A backslash is doubled so that any escape already in the input stays literal
                // text.
                escaped.append("\\\\");
            }
            else if (c < 0x20 || c == '\'' || c == '"' || c == '`' || c == '$' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029)
            {
                escaped.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
            else
            {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    @Override
    public final void onResume()
    {
        // Two exclusive paths. With an update available, it acts only while updateInProgress is
        // set. Otherwise it reports notification state after a settings visit and reloads a page
        // left idle past the limit.
        super.onResume();

        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + updateAvailable + NEJni.callProcess("") + updateInProgress);

        if (updateAvailable == true)
        {
            if(updateInProgress == true)
            {
                com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + appUpdateInfo.c);

                com.google.android.play.core.appupdate.a updateInfo = appUpdateInfo;
                // When appUpdateInfo.c is 11, a call carrying the package name is posted onto the
                // handler of service connection a_2. If that connection is null, no call is made.
                if(updateInfo != null && updateInfo.c == 11)
                {
                    com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

                    // 다운로드된 업데이트 설치 완료 요청
                    com.google.android.play.core.appupdate.g updateManager = (com.google.android.play.core.appupdate.g) appUpdateManager;
                    String packageName = updateManager.b.getPackageName();
                    com.google.android.play.core.appupdate.m updateService = updateManager.a;
                    com.google.android.play.core.appupdate.internal.p serviceConnection = updateService.a_2;
                    if (serviceConnection == null)
                    {
                        Object[] logArgs = {-9};
                        com.google.android.play.core.appupdate.internal.j logger = com.google.android.play.core.appupdate.m.e;
                        if (Log.isLoggable(NEJni.callProcess(""), Log.ERROR))
                        {
                            com.google.android.play.core.appupdate.internal.j.c(logger.b, NEJni.callProcess(""), logArgs);
                        }
                        com.google.android.gms.common.api.j updateError = new com.google.android.gms.common.api.j(-9);
                        new com.google.android.gms.tasks.Task().setException(updateError);
                    }
                    else
                    {
                        Object[] logArgs = {packageName};
                        String logMessage = NEJni.callProcess("");
                        com.google.android.play.core.appupdate.m.e.b(logMessage, logArgs);
                        com.google.android.gms.tasks.TaskCompletionSource taskSource = new com.google.android.gms.tasks.TaskCompletionSource();
                        com.google.android.play.core.appupdate.i completeCall = new com.google.android.play.core.appupdate.i(updateService,
                                taskSource, taskSource, packageName, 1);
                        com.google.android.play.core.appupdate.i postedCall = new com.google.android.play.core.appupdate.i(serviceConnection,
                                taskSource, taskSource, completeCall, 2);
                        serviceConnection.a().post(postedCall);
                    }
                }
                else if(updateInfo != null && updateInfo.b == 3)
                {
                    // Otherwise, when appUpdateInfo.b is 3, message what 5000 is sent to handler.
                    com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));
                    if (handler != null)
                    {
                        handler.sendEmptyMessage(5000);
                    }
                }
            }
        }
        else
        {
            if(notificationSettingsOpened)
            {
                notificationSettingsOpened = false;
                TdealWebView currentWebView = webView;
                if (currentWebView != null)
                {
                    // The result of notificationsEnabled for the web view's context is placed
                    // between two fixed script parts and evaluated in the page.
                    currentWebView.evaluateJs(NEJni.callProcess("") + com.google.android.gms.common.internal.service.b.notificationsEnabled(currentWebView.context) + NEJni.callProcess(""));
                }
            }

            // Example: paused at 1,000,000 ms and resumed at 2,800,000 ms gives 1,800,000 ms,
            // equal to the limit, so the page reloads. pauseTime is then zeroed so the next resume
            // does not reload again.
            if (pauseTime != 0 && System.currentTimeMillis() - pauseTime >= (idleTimeoutSeconds * 1000L) && webView != null)
            {
                // 일정 시간 이상 백그라운드에 있었으면 새로고침
                com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

                webView.reload();

                pauseTime = 0;
            }
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Recorded on every pause; onResume and onNewIntent compare against it.
        pauseTime = System.currentTimeMillis();
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + pauseTime);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // Routes a new URL three ways. If the page has not loaded yet, the URL is loaded. If the
        // page has loaded but sat idle past the limit, the URL is loaded and pauseTime is reset.
        // If the page is loaded and fresh, the URL is passed to the page by script without
        // navigating. extrasPending is cleared at the end even when no URL was found.
        super.onNewIntent(intent);

        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + intent.getData());

        // 브릿지 URL 설정 반영
        if(handleIntentUrl(intent))
        {
            boolean loaded = webViewLoaded;
            NEJni.callProcess("");
            String reloadLog = NEJni.callProcess("");

            if(loaded == true)
            {
                if(webView != null)
                {
                    if(pauseTime != 0 && System.currentTimeMillis() - pauseTime >= (idleTimeoutSeconds * 1000L))
                    {
                        com.google.android.gms.common.internal.service.b.a(reloadLog);

                        webView.loadUrl(pendingUrl);

                        pauseTime = 0;
                    }
                    else
                    {
                        // 로딩된 웹뷰에 URL 전달
                        TdealWebView currentWebView = webView;
                        boolean fromExtras = extrasPending;
                        String targetUrl = pendingUrl;
                        String scriptPrefix = NEJni.callProcess("");
                        try
                        {
                            // extrasPending selects one of two script actions, and the URL is
                            // escaped with escapeScriptString before it is placed inside the
                            // script string.
                            String action = fromExtras ? NEJni.callProcess("") : NEJni.callProcess("");
                            currentWebView.evaluateJs(scriptPrefix + action + NEJni.callProcess("") + escapeScriptString(targetUrl) + NEJni.callProcess(""));
                        }
                        catch (Exception ee)
                        {
                            ee.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                if(webView != null)
                {
                    webView.loadUrl(pendingUrl);
                }
            }
        }

        //extras 처리가 끝나면 false 초기화
        extrasPending = false;
    }

    @Override
    public final void onBackPressed()
    {
        String logPrefix = NEJni.callProcess("");

        // Below API 33 the press is handled here without calling super; from API 33 this override
        // does nothing.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            try
            {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                String historyUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl();

                com.google.android.gms.common.internal.service.b.a(logPrefix + historyUrl);

                URL urlD = new URL(historyUrl);
                // The web view goes back only for pages whose path is neither empty nor one fixed
                // path, whose URL lacks a fixed substring, and only when it can go back. Every
                // other case falls into the double-press exit.
                if (urlD.getPath().equals("") == false && urlD.getPath().equals(NEJni.callProcess("")) == false && historyUrl.contains(NEJni.callProcess("")) == false && webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    // Example: a press at 0 ms shows the toast and records 0. A second press at
                    // 1500 ms finishes the activity, while a press at 2500 ms shows the toast
                    // again and records 2500.
                    long currentTime = System.currentTimeMillis();
                    long lastTime = lastBackPressTime;
                    if (currentTime - lastTime >= 2000L)
                    {
                        lastBackPressTime = currentTime;
                        Toast.makeText(getApplicationContext(), NEJni.callProcess(""), Toast.LENGTH_SHORT).show();
                    }
                    else if (currentTime - lastTime < 2000L)
                    {
                        finish();
                    }
                }
            }
            catch(Exception ee)
            {
                // An empty history (null item), a malformed URL or a null webView throws here, and
                // the press is ignored.
                ee.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        // Undoes onCreate's registrations. The static network callback is unregistered and
        // cleared, the web view destroyed, the timer stopped, the update flags reset and the
        // Pictures directory emptied.
        super.onDestroy();

        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(NEJni.callProcess(""));
        if (cm != null)
        {
            ConnectivityManager.NetworkCallback networkCallback = com.google.android.gms.common.internal.service.b.networkCallback;
            if (networkCallback != null)
            {
                cm.unregisterNetworkCallback(networkCallback);
                // Clearing the static field prevents a later onDestroy from unregistering the same
                // callback twice.
                com.google.android.gms.common.internal.service.b.networkCallback = null;
            }
        }

        try
        {
            // A null webView throws inside the try and is ignored.
            webView.destroy();
            webView = null;
        }
        catch(Exception e)
        {
        }

        //트래픽 감지 종료
        stopTrafficMonitor();

        updateAvailable = false;
        updateInProgress = false;

        // 임시 파일 제거
        clearPictureCache();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + requestCode);

        String deniedLog = NEJni.callProcess("");
        String grantedLog = NEJni.callProcess("");

        if(requestCode == 1000)
        {
            try
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    com.google.android.gms.common.internal.service.b.a(grantedLog);
                    if(webView != null)
                    {
                        webView.onPermissionResult(true);
                    }
                }
                else
                {
                    com.google.android.gms.common.internal.service.b.a(deniedLog);
                    if(webView != null)
                    {
                        webView.onPermissionResult(false);
                    }
                }
            }
            catch (Exception ee)
            {
                if(webView != null)
                {
                    webView.onPermissionResult(false);
                }
            }
        }
        else if(requestCode == 2000)
        {
            try
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    com.google.android.gms.common.internal.service.b.a(grantedLog);
                    if(webView != null)
                    {
                        webView.onNotificationPermissionResult(true);
                    }
                }
                else
                {
                    com.google.android.gms.common.internal.service.b.a(deniedLog);
                    if(webView != null)
                    {
                        webView.onNotificationPermissionResult(false);
                    }
                }
            }
            catch (Exception ee)
            {
                if(webView != null)
                {
                    webView.onNotificationPermissionResult(false);
                }
            }
        }
    }

    public final boolean handleIntentUrl(Intent intent)
    {
        // Fills pendingUrl and extrasPending from the intent and returns true only when pendingUrl
        // ends up non-empty. A data URI takes priority over extras.
        Uri data = intent.getData();
        String newScheme = NEJni.callProcess("");
        String oldScheme = NEJni.callProcess("");
        // each intent names its own URL, never the one before it
        pendingUrl = "";

        if (data != null)
        {
            // New_intent 처리 과정
            String getUrl = intent.getDataString();
            com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + getUrl);

            if (getUrl.equals("") == false)
            {
                // A data URL is kept as it is when it starts with one fixed prefix. One starting
                // with oldScheme has every occurrence of oldScheme replaced by newScheme, because
                // String.replace replaces all matches. Anything else leaves pendingUrl empty.
                if (getUrl.startsWith(NEJni.callProcess("")))
                {
                    pendingUrl = getUrl;
                }
                else if (getUrl.startsWith(oldScheme))
                {
                    pendingUrl = getUrl.replace(oldScheme, newScheme);
                }
            }
        }
        else if (intent.getExtras() != null)
        {
            String newBridgeKey = NEJni.callProcess("");
            // The newer extras key supplies the URL directly and gets the same scheme rewrite.
            if (intent.getExtras().getString(newBridgeKey) != null)
            {
                com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + intent.getExtras().getString(newBridgeKey));

                pendingUrl = intent.getExtras().getString(newBridgeKey);

                if (pendingUrl.startsWith(oldScheme))
                {
                    pendingUrl = pendingUrl.replace(oldScheme, newScheme);
                }
            }
            else
            {
                String oldBridgeKey = NEJni.callProcess("");
                if (intent.getExtras().getString(oldBridgeKey) != null)
                {
                    com.google.android.gms.common.internal.service.b.a(NEJni.callProcess("") + intent.getExtras().getString(oldBridgeKey));

                    // The older key only stores its non-empty value in preferences and never sets
                    // pendingUrl, so this path returns false.
                    if (intent.getExtras().getString(oldBridgeKey) != null && intent.getExtras().getString(oldBridgeKey).equals("") == false)
                    {
                        String nativeBridgeUrl = intent.getExtras().getString(oldBridgeKey);
                        try
                        {
                            SharedPreferences objPref = getSharedPreferences(NEJni.callProcess(""), 0);
                            SharedPreferences.Editor objEdit = objPref.edit();
                            objEdit.putString(NEJni.callProcess(""), nativeBridgeUrl);
                            objEdit.apply();
                        }
                        catch (Exception ee)
                        {
                        }
                    }
                }
            }

            // Set whenever extras exist, even if no URL was found in them.
            extrasPending = true;
        }
        else
        {
            pendingUrl = "";
        }

        return pendingUrl.equals("") == false;
    }

    public final void clearPictureCache()
    {
        // Deletes each entry directly inside the app's external Pictures directory, where
        // openImageChooser puts its capture temp files. A non-empty subdirectory stays because
        // File.delete fails on it. A null directory or null listing throws and is ignored.
        try
        {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            if (dir.exists())
            {
                com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

                for(File file : dir.listFiles())
                {
                    file.delete();
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /***
     트래픽 감시 시작
     ***/
    public final void startTrafficMonitor()
    {
        // Snapshots the device-wide received byte count and hands it to IdleTimerTask.
        long processedBytes = TrafficStats.getTotalRxBytes();

        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

        timer = new Timer();
        timerTask = new IdleTimerTask(this, processedBytes);
        // schedule with a delay and no period runs the task once, 10,000 ms later.
        timer.schedule(timerTask, 10000L);
    }

    /***
     트래픽 감시 종료
     ***/
    public final void stopTrafficMonitor()
    {
        com.google.android.gms.common.internal.service.b.a(NEJni.callProcess(""));

        // The task is cancelled before the timer and both fields are nulled, so a second call only
        // reaches b.a.
        if(timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}
