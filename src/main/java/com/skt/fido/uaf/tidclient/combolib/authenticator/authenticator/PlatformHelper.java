/*
 * Wraps single Android framework calls in static methods of an abstract class that holds no state.
 * Each wrapper forwards its arguments and returns the framework's result. The calls cover playback
 * parameters, MediaDrm key status, keystore key specs, fingerprint crypto objects, permissions,
 * display modes, connectivity, power and codecs. A few wrappers fix an argument rather than take
 * it from the caller.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.PowerManager;
import android.security.NetworkSecurityPolicy;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Display;
import android.view.Surface;


import java.security.Signature;

public abstract class PlatformHelper
{
    public static float getSpeed (PlaybackParams params) { return params.getSpeed (); }

    public static void setBlockModes (KeyGenParameterSpec.Builder builder, String[] blockModes) { builder.setBlockModes (blockModes); }

    /**
     * Always passes false, so the built spec does not demand randomized encryption; this helper
     * offers no way to pass true.
     */
    public static void setRandomizedEncryptionRequired (KeyGenParameterSpec.Builder builder) { builder.setRandomizedEncryptionRequired (false); }

    public static int getStatusCode (MediaDrm.KeyStatus status) { return status.getStatusCode (); }

    /**
     * Throws ClassCastException when object is not a MediaDrm.KeyStatus.
     */
    public static MediaDrm.KeyStatus castKeyStatus (Object object) { return (MediaDrm.KeyStatus)object; }

    /**
     * With a null handler, the framework delivers key status changes on the calling thread's
     * looper.
     */
    public static void setKeyStatusListener (MediaDrm drm, com.dordavel.com.google.android.exoplayer2.drm.b listener) { drm.setOnKeyStatusChangeListener (listener, null); }

    public static byte[] getKeyId (MediaDrm.KeyStatus status) { return status.getKeyId (); }

    public static FingerprintManager.CryptoObject newCryptoObject (Signature signature) { return new FingerprintManager.CryptoObject (signature); }

    public static boolean setLayoutDirection (Drawable drawable, int layoutDirection) { return drawable.setLayoutDirection (layoutDirection); }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as does each
     * checkSelfPermission wrapper below.
     */
    public static int checkCallPhonePermission (Context context) { return context.checkSelfPermission (Manifest.permission.CALL_PHONE); }

    public static NetworkSecurityPolicy getSecurityPolicy () { return NetworkSecurityPolicy.getInstance (); }

    public static Network getActiveNetwork (ConnectivityManager manager) { return manager.getActiveNetwork (); }

    /**
     * Uses request code 0, so the result reaches the activity's onRequestPermissionsResult with
     * requestCode 0.
     */
    public static void requestActivityPermissions (Activity activity, String[] permissions) { activity.requestPermissions (permissions, 0); }

    public static boolean shouldShowRequestPermissionRationale (Activity activity, String permission) { return activity.shouldShowRequestPermissionRationale (permission); }

    public static int checkReadStoragePermission (Activity activity) { return activity.checkSelfPermission (Manifest.permission.READ_EXTERNAL_STORAGE); }

    public static int checkPermission (Activity activity, String permission) { return activity.checkSelfPermission (permission); }

    /**
     * Returns true when a device policy has revoked the permission for the given package.
     */
    public static boolean isPermissionRevokedByPolicy (String permission, String packageName, PackageManager manager) { return manager.isPermissionRevokedByPolicy (permission, packageName); }

    public static void noOp () { }

    /**
     * Passes a null theme, so theme attributes referenced by the color resource are not resolved.
     */
    public static int getColor (Resources resources, int id) { return resources.getColor (id, null); }

    public static Display.Mode getMode (Display display) { return display.getMode (); }

    public static int getPhysicalWidth (Display.Mode mode) { return mode.getPhysicalWidth (); }

    public static int getPhysicalHeight (Display.Mode mode) { return mode.getPhysicalHeight (); }

    /**
     * Sets the key purposes to DECRYPT OR ENCRYPT, that is 2 | 1 = 3, so one key serves both
     * directions.
     */
    public static KeyGenParameterSpec.Builder newKeyGenBuilder (String alias) { return new KeyGenParameterSpec.Builder (alias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT); }

    public static boolean isDeviceIdleMode (PowerManager manager) { return manager.isDeviceIdleMode (); }

    public static void allowDefaults (PlaybackParams params) { params.allowDefaults (); }

    public static float getPitch (PlaybackParams params) { return params.getPitch(); }

    public static int getMaxSupportedInstances (MediaCodecInfo.CodecCapabilities capabilities) { return capabilities.getMaxSupportedInstances(); }

    public static void setEncryptionPaddings (KeyGenParameterSpec.Builder builder, String[] paddings) { builder.setEncryptionPaddings(paddings); }

    /**
     * Switches the codec's output to the given surface while the codec keeps running.
     */
    public static void setOutputSurface (MediaCodec codec, Surface surface) { codec.setOutputSurface(surface); }
}
