// Compile-only stand-in for the relocated ExoPlayer ConcatenatingMediaSource; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.source;

import android.os.Message;

public final class ConcatenatingMediaSource {
  public static boolean b(ConcatenatingMediaSource owner, Message msg) {
    return false;
  }
}
