/*
 * Runnable that delivers one media-period notification. It captures a dispatcher, a listener and a
 * period id at construction and, when run, passes all three to one static EventDispatcher helper
 * chosen by type.
 */
package com.dordavel.com.google.android.exoplayer2.source;

public final class d implements Runnable {
  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final MediaSourceEventListener eventListener;
  public final MediaSource.MediaPeriodId mediaPeriodId;
  public final int type;

  @Override
  public final void run() {
    // Type 0 calls d and type 1 calls c. Every other value, for example 2 or -1, falls to g, so an
    // unlisted code still delivers through g.
    switch(type) {
      case 0:
        MediaSourceEventListener.EventDispatcher.d(eventDispatcher, eventListener, mediaPeriodId);
        break;
      case 1:
        MediaSourceEventListener.EventDispatcher.c(eventDispatcher, eventListener, mediaPeriodId);
        break;
      default:
        MediaSourceEventListener.EventDispatcher.g(eventDispatcher, eventListener, mediaPeriodId);
        break;
    }
  }

  public d(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener eventListener, MediaSource.MediaPeriodId mediaPeriodId, int type) {
    this.type = type;
    this.eventDispatcher = eventDispatcher;
    this.eventListener = eventListener;
    this.mediaPeriodId = mediaPeriodId;
  }
}
