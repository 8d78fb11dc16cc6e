package io.channel.plugin.android.feature.lounge.screens.home;

import android.view.View;

/**
 * Stores text at construction, and each click forwards it unchanged together with the clicked
 * view.
 */
public final class HomeScreenClickListener implements View.OnClickListener {

  public final HomeScreenView view;

  public final String text;

  public HomeScreenClickListener(HomeScreenView view, String text) {
    this.view = view;
    this.text = text;
  }

  @Override public void onClick(View v) {
    HomeScreenView.handleLeaveChatClick(view, text, v);
  }

}
