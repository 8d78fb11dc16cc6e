/*
 * Runnable that delivers one load-related notification to a listener. It holds a dispatcher,
 * listener, payload and MediaLoadData, and when run it picks a static EventDispatcher helper by
 * type. The payload is stored untyped because its class depends on the chosen path.
 */
package com.dordavel.com.google.android.exoplayer2.source;

public final class e implements Runnable {
  public final MediaSourceEventListener.EventDispatcher eventDispatcher;
  public final MediaSourceEventListener eventListener;
  /**
   * Must be a LoadEventInfo for types 0, 1 and 2 and a MediaPeriodId for any other type; a
   * mismatch throws ClassCastException inside run.
   */
  public final Object payload;
  public final MediaSourceEventListener.MediaLoadData mediaLoadData;
  public final int type;

  @Override
  public final void run() {
    // This switch alone decides the payload cast, so the type given to the constructor and the
    // payload's class have to agree.
    switch(type) {
      case 0:
        MediaSourceEventListener.EventDispatcher.f(eventDispatcher, eventListener, (MediaSourceEventListener.LoadEventInfo) payload, mediaLoadData);
        break;
      case 1:
        MediaSourceEventListener.EventDispatcher.i(eventDispatcher, eventListener, (MediaSourceEventListener.LoadEventInfo) payload, mediaLoadData);
        break;
      case 2:
        MediaSourceEventListener.EventDispatcher.e(eventDispatcher, eventListener, (MediaSourceEventListener.LoadEventInfo) payload, mediaLoadData);
        break;
      default:
        MediaSourceEventListener.EventDispatcher.h(eventDispatcher, eventListener, (MediaSource.MediaPeriodId) payload, mediaLoadData);
        break;
    }
  }

  public e(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener eventListener, Object payload, MediaSourceEventListener.MediaLoadData mediaLoadData, int type) {
    this.type = type;
    this.eventDispatcher = eventDispatcher;
    this.eventListener = eventListener;
    this.payload = payload;
    this.mediaLoadData = mediaLoadData;
  }
}
