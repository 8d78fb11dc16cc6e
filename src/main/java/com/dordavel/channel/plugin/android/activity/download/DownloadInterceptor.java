/*
 * Adapts a DownloadPresenter to an OkHttp interceptor, so each intercepted chain is handled by the
 * presenter's static interceptResponse with that presenter.
 */
package com.dordavel.channel.plugin.android.activity.download;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that delegates each chain to the captured {@link DownloadPresenter}.
 */
public final class DownloadInterceptor implements Interceptor {
    public final DownloadPresenter presenter;

    public DownloadInterceptor(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Response intercept(Chain chain) {
        return DownloadPresenter.interceptResponse(presenter, chain);
    }
}
