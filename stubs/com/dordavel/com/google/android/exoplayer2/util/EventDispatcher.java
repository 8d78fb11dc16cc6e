// Compile-only stand-in for the relocated ExoPlayer EventDispatcher; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.util;

public final class EventDispatcher {
  public interface Event {
    void sendTo(Object listener);
  }
}
