/*
 * Event object that carries an exception and a kind code. On delivery it casts the listener to
 * DefaultDrmSessionEventListener and hands both to a static helper chosen by that code.
 */
package com.dordavel.com.google.android.exoplayer2.drm;

import com.dordavel.com.google.android.exoplayer2.util.EventDispatcher;

public final class a implements EventDispatcher.Event {
  public final int kind;
  public final Exception exception;

  @Override
  public final void sendTo(Object listener) {
    // Kind 0 goes to DefaultDrmSession.a. Any other value goes to DefaultDrmSessionManager.a,
    // which needs a MissingSchemeDataException.
    switch(kind) {
      case 0:
        DefaultDrmSession.a(exception, (DefaultDrmSessionEventListener) listener);
        break;
      default:
        DefaultDrmSessionManager.a((DefaultDrmSessionManager.MissingSchemeDataException) exception, (DefaultDrmSessionEventListener) listener);
        break;
    }
  }

  public a(Exception exception, int kind) { this.kind = kind; this.exception = exception; }
}
