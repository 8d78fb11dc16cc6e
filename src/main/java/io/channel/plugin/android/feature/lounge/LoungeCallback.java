/*
 * Rx action bound to a LoungeActivity; its kind fixes how each emitted value is cast and handled.
 */
package io.channel.plugin.android.feature.lounge;

import com.dordavel.channel.plugin.android.model.rest.User;
import rx.functions.Action1;

import io.channel.plugin.android.model.color.ColorSpec;

public final class LoungeCallback implements Action1 {

  public final LoungeActivity activity;

  public final int kind;

  public LoungeCallback(LoungeActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override public void call(Object o) {
    // Kind 0 casts the value to User for updateChatBadge. Every other kind casts it to ColorSpec
    // for applyTabIconColor.
    switch (kind) {
      case 0:
        LoungeActivity.updateChatBadge(activity, (User)o);
        break;
      default:
        LoungeActivity.applyTabIconColor(activity, (ColorSpec) o);
        break;
    }
  }
}
