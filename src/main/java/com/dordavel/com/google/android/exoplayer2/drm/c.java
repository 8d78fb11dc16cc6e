/*
 * Bridges platform MediaDrm events to an ExoMediaDrm.OnEventListener. It stores the
 * FrameworkMediaDrm and listener at construction and forwards them with all five event arguments,
 * unchanged, to the static FrameworkMediaDrm.a.
 */
package com.dordavel.com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

public final class c implements MediaDrm.OnEventListener {
  public final FrameworkMediaDrm frameworkMediaDrm;
  public final ExoMediaDrm.OnEventListener listener;

  @Override
  public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
    FrameworkMediaDrm.a(frameworkMediaDrm, listener, mediaDrm, sessionId, event, extra, data);
  }

  public c(FrameworkMediaDrm frameworkMediaDrm, ExoMediaDrm.OnEventListener listener) {
    this.frameworkMediaDrm = frameworkMediaDrm;
    this.listener = listener;
  }
}
