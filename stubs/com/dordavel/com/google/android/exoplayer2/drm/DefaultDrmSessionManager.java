// Compile-only stand-in for the relocated ExoPlayer DefaultDrmSessionManager; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.drm;

public final class DefaultDrmSessionManager {
  public static final class MissingSchemeDataException extends Exception {
  }

  public static void a(MissingSchemeDataException e, DefaultDrmSessionEventListener listener) {
  }
}
