/*
 * Handler callback that routes every message to ConcatenatingMediaSource.b for the stored source.
 * Its boolean result is returned as the handled flag that Handler expects.
 */
package com.dordavel.com.google.android.exoplayer2.source;

import android.os.Handler;
import android.os.Message;

public final class b implements Handler.Callback {
  public final ConcatenatingMediaSource mediaSource;

  @Override
  public final boolean handleMessage(Message msg) { return ConcatenatingMediaSource.b(mediaSource, msg); }

  public b(ConcatenatingMediaSource mediaSource) { this.mediaSource = mediaSource; }
}
