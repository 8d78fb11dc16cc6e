// Compile-only stand-in for the relocated ExoPlayer ExoMediaDrm; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.drm;

public interface ExoMediaDrm {
  interface OnEventListener {
  }

  interface OnKeyStatusChangeListener {
  }
}
