// Compile-only stand-in for the relocated ExoPlayer MediaSource; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.source;

import com.dordavel.com.google.android.exoplayer2.Timeline;

public interface MediaSource {
  interface SourceInfoRefreshListener {
    void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest);
  }

  final class MediaPeriodId {
  }
}
