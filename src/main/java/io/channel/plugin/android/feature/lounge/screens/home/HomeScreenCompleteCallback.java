package io.channel.plugin.android.feature.lounge.screens.home;

import com.dordavel.channel.plugin.android.network.ApiCaller;

/**
 * Keeps text from creation so the no-argument completion can still pass it to runLeaveChat.
 */
public final class HomeScreenCompleteCallback implements ApiCaller.CompleteFunction {

  public final HomeScreenPresenter presenter;

  public final String text;

  public HomeScreenCompleteCallback(HomeScreenPresenter presenter, String text) {
    this.presenter = presenter;
    this.text = text;
  }

  @Override public void call() {
    HomeScreenPresenter.runLeaveChat(presenter, text);
  }

}
