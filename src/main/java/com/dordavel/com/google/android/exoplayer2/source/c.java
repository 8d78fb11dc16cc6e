/*
 * Runnable that, when run, calls one of two static ExtractorMediaPeriod methods on the stored
 * period.
 */
package com.dordavel.com.google.android.exoplayer2.source;

public final class c implements Runnable {
  public final ExtractorMediaPeriod mediaPeriod;
  public final int type;

  @Override
  public final void run() {
    // Type 0 selects b; any other type, such as 1, selects a.
    switch(type) {
      case 0:
        ExtractorMediaPeriod.b(mediaPeriod);
        break;
      default:
        ExtractorMediaPeriod.a(mediaPeriod);
        break;
    }
  }

  public c(ExtractorMediaPeriod mediaPeriod, int type) { this.type = type; this.mediaPeriod = mediaPeriod; }
}
