// Compile-only stand-in for the relocated ExoPlayer ExtractorMediaPeriod; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2.source;

public final class ExtractorMediaPeriod {
  public static void a(ExtractorMediaPeriod period) {
  }

  public static void b(ExtractorMediaPeriod period) {
  }
}
