/*
 * Refresh listener bound to one id of a CompositeMediaSource. Each refresh forwards that id with
 * the source, timeline and manifest to CompositeMediaSource.a, so every call carries the id
 * captured at creation.
 */
package com.dordavel.com.google.android.exoplayer2.source;

import com.dordavel.com.google.android.exoplayer2.Timeline;

public final class a implements MediaSource.SourceInfoRefreshListener {
  public final CompositeMediaSource mediaSource;
  public final Object id;

  @Override
  public final void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest) {
    CompositeMediaSource.a(mediaSource, id, source, timeline, manifest);
  }

  public a(CompositeMediaSource mediaSource, Object id) {
    this.mediaSource = mediaSource;
    this.id = id;
  }
}
