package io.channel.plugin.android.feature.lounge.screens.home;

import android.view.View;

/**
 * Stores a chat id at construction, and each click forwards it unchanged together with the clicked
 * view.
 */
public final class HomeScreenClickListener implements View.OnClickListener {

  public final HomeScreenView view;

  public final String chatId;

  public HomeScreenClickListener(HomeScreenView view, String chatId) {
    this.view = view;
    this.chatId = chatId;
  }

  @Override public void onClick(View v) {
    HomeScreenView.handleLeaveChatClick(view, chatId, v);
  }

}
