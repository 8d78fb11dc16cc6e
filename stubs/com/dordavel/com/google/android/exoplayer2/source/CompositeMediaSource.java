// Compile-only stand-in for the relocated ExoPlayer CompositeMediaSource; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.source;

import com.dordavel.com.google.android.exoplayer2.Timeline;

public final class CompositeMediaSource {
  public static void a(CompositeMediaSource owner, Object id, MediaSource source, Timeline timeline, Object manifest) {
  }
}
