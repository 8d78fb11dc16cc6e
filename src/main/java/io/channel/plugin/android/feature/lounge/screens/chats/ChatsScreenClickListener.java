/*
 * Click listener for the chats screen that forwards each click, with the clicked view, to a static
 * ChatsScreenView handler.
 */
package io.channel.plugin.android.feature.lounge.screens.chats;

import android.view.View;

public final class ChatsScreenClickListener implements View.OnClickListener {

  public final ChatsScreenView view;

  public final int kind;

  public ChatsScreenClickListener(ChatsScreenView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    // Kind 0 goes to onStartNewChatClick; every other kind goes to onReadAllClick.
    switch (kind) {
      case 0:
        ChatsScreenView.onStartNewChatClick(view, v);
        break;
      default:
        ChatsScreenView.onReadAllClick(view, v);
        break;
    }
  }
}
