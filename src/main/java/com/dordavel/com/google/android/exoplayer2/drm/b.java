/*
 * Adapts the platform MediaDrm key-status callback to ExoMediaDrm's listener. The adapter keeps
 * the FrameworkMediaDrm and target listener from construction and passes them, with every callback
 * argument unchanged, to the static FrameworkMediaDrm.b.
 */
package com.dordavel.com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import java.util.List;

public final class b implements MediaDrm.OnKeyStatusChangeListener {
  public final FrameworkMediaDrm frameworkMediaDrm;
  public final ExoMediaDrm.OnKeyStatusChangeListener listener;

  @Override
  public final void onKeyStatusChange(MediaDrm mediaDrm, byte[] sessionId, List<MediaDrm.KeyStatus> keyInfo, boolean hasNewUsableKey) {
    FrameworkMediaDrm.b(frameworkMediaDrm, listener, mediaDrm, sessionId, keyInfo, hasNewUsableKey);
  }

  public b(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnKeyStatusChangeListener listener) { this.frameworkMediaDrm = frameworkMediaDrm; this.listener = listener; }
}
