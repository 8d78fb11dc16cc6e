/*
 * Shared callback for the home screen presenter, covering ApiCaller completion, success and error
 * hooks as well as Rx actions. The kind chosen at construction decides which presenter handler
 * receives a value. The no-argument call ignores kind and always runs markReadingDone.
 */
package io.channel.plugin.android.feature.lounge.screens.home;

import com.dordavel.channel.plugin.android.model.bundle.HomeBundle;
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo;
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri;
import com.dordavel.channel.plugin.android.network.ApiCaller;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import rx.functions.Action1;

public final class HomeScreenCallback implements ApiCaller.CompleteFunction, ApiCaller.SuccessFunction, Action1, ApiCaller.ErrorFunction {

  public final HomeScreenPresenter presenter;

  public final int kind;

  public HomeScreenCallback(HomeScreenPresenter presenter, int kind) {
    this.kind = kind;
    this.presenter = presenter;
  }

  @Override public void call(Object s) {
    // Default is written first but only catches unlisted kinds. Kinds 0 and 3, and any others,
    // cast to HomeBundle, while 1, 2 and 4 reach their own cases.
    switch (kind) {
      default:
        HomeScreenPresenter.applyLoungeBundle(presenter, (HomeBundle)s);
        break;
      case 1:
        HomeScreenPresenter.onConnectUri(presenter, (AppMessengerUri)s);
        break;
      case 2:
        HomeScreenPresenter.onSocketData(presenter, s);
        break;
      case 4:
        HomeScreenPresenter.onLoungeMediaLoaded(presenter, (LoungeMediaRepo) s);
        break;
    }
  }

  @Override public void call(RetrofitException error) {
    // Kind 3 goes to onLoungeMediaError. All other kinds, including 0, go to onLoungeDataError.
    switch (kind) {
      case 3:
        HomeScreenPresenter.onLoungeMediaError(presenter, error);
        break;
      default:
        HomeScreenPresenter.onLoungeDataError(presenter, error);
        break;
    }
  }

  @Override public void call() {
    HomeScreenPresenter.markReadingDone(presenter);
  }

}
