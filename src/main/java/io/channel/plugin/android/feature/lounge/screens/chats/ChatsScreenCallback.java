/*
 * Single callback type that the chats presenter uses for Rx actions and ApiCaller success, error
 * and completion hooks. The kind given at construction picks which presenter handler runs and how
 * values are cast. The two-argument and no-argument calls ignore kind and always reach the same
 * handler.
 */
package io.channel.plugin.android.feature.lounge.screens.chats;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.open.option.Language;
import rx.functions.Action1;
import rx.functions.Action2;

public final class ChatsScreenCallback implements Action1, Action2, ApiCaller.ErrorFunction, ApiCaller.SuccessFunction, ApiCaller.CompleteFunction {

  public final ChatsScreenPresenter presenter;

  public final int kind;

  public ChatsScreenCallback(ChatsScreenPresenter presenter, int kind) {
    this.kind = kind;
    this.presenter = presenter;
  }

  @Override public void call(Object o) {
    // The default label sits between cases, but Java checks the listed labels first. Kind 3 still
    // reaches handleFetchMoreLoaded and kind 5 reaches handleMoreChats. Kinds 2 and 4, and any
    // other unlisted value, cast to UserChatsRepo for handleShowNoChats.
    switch (kind) {
      case 0:
        ChatsScreenPresenter.handleReadMarked(presenter, (User)o);
        break;
      case 1:
        ChatsScreenPresenter.handleOnReceiveUnread(presenter, (String) o);
        break;
      default:
        ChatsScreenPresenter.handleShowNoChats(presenter, (UserChatsRepo) o);
        break;
      case 3:
        ChatsScreenPresenter.handleFetchMoreLoaded(presenter, o);
        break;
      case 5:
        ChatsScreenPresenter.handleMoreChats(presenter, (UserChatsRepo) o);
        break;
    }
  }

  @Override public void call(RetrofitException error) {
    // Only kind 4 goes to handleOnFetchUserChatsError. Every other kind, including 3 or 5, goes to
    // handleFetchMoreError.
    switch (kind) {
      case 4:
        ChatsScreenPresenter.handleOnFetchUserChatsError(presenter, error);
        break;
      default:
        ChatsScreenPresenter.handleFetchMoreError(presenter, error);
        break;
    }
  }

  /**
   * Expects a SocketStatus first and a Language second; the raw Action2 signature leaves these
   * casts unchecked until run time.
   */
  @Override public void call(Object t1, Object t2) {
    ChatsScreenPresenter.handleOnSocketStatusChange(presenter, (SocketStatus) t1, (Language) t2);
  }

  @Override public void call() {
    ChatsScreenPresenter.handleReadMarkedDone(presenter);
  }

}
