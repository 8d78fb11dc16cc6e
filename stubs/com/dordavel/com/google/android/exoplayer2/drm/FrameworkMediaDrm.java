// Compile-only stand-in for the relocated ExoPlayer FrameworkMediaDrm; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import java.util.List;

public final class FrameworkMediaDrm {
  public static void a(FrameworkMediaDrm owner, ExoMediaDrm.OnEventListener listener, MediaDrm drm, byte[] sessionId, int event, int extra, byte[] data) {
  }

  public static void b(FrameworkMediaDrm owner, ExoMediaDrm.OnKeyStatusChangeListener listener, MediaDrm drm, byte[] sessionId, List<MediaDrm.KeyStatus> keyInfo, boolean hasNewUsableKey) {
  }
}
