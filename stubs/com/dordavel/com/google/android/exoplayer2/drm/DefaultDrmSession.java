// Compile-only stand-in for the relocated ExoPlayer DefaultDrmSession; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.drm;

public final class DefaultDrmSession {
  public static void a(Exception e, DefaultDrmSessionEventListener listener) {
  }
}
