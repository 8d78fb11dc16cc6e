package io.channel.plugin.android.feature.lounge.screens.home;

import com.dordavel.channel.plugin.android.network.ApiCaller;

/**
 * Keeps the chat id from creation so the no-argument completion can still pass it to runLeaveChat.
 */
public final class HomeScreenCompleteCallback implements ApiCaller.CompleteFunction {

  public final HomeScreenPresenter presenter;

  public final String chatId;

  public HomeScreenCompleteCallback(HomeScreenPresenter presenter, String chatId) {
    this.presenter = presenter;
    this.chatId = chatId;
  }

  @Override public void call() {
    HomeScreenPresenter.runLeaveChat(presenter, chatId);
  }

}
