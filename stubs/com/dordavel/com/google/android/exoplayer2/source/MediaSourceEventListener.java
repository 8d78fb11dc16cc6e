// Compile-only stand-in for the relocated ExoPlayer MediaSourceEventListener; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
  final class LoadEventInfo {
  }

  final class MediaLoadData {
  }

  /**
   * Each of these helpers has an empty body here, so no listener is ever called; in ExoPlayer they
   * hand an event to the listener.
   */
  final class EventDispatcher {
    public static void c(EventDispatcher d, MediaSourceEventListener l, MediaSource.MediaPeriodId id) {
    }

    public static void d(EventDispatcher d, MediaSourceEventListener l, MediaSource.MediaPeriodId id) {
    }

    public static void g(EventDispatcher d, MediaSourceEventListener l, MediaSource.MediaPeriodId id) {
    }

    public static void e(EventDispatcher d, MediaSourceEventListener l, LoadEventInfo info, MediaLoadData data) {
    }

    public static void f(EventDispatcher d, MediaSourceEventListener l, LoadEventInfo info, MediaLoadData data) {
    }

    public static void i(EventDispatcher d, MediaSourceEventListener l, LoadEventInfo info, MediaLoadData data) {
    }

    public static void h(EventDispatcher d, MediaSourceEventListener l, MediaSource.MediaPeriodId id, MediaLoadData data) {
    }
  }
}
