/*
 * Binds a download's URL, file name and MIME type to an activity, so that a Boolean later emitted
 * by an Rx stream reaches DownloadActivity.handleDownloadResult along with them.
 */
package com.dordavel.channel.plugin.android.activity.download;

import rx.functions.Action1;

/**
 * Passes the captured download details and the Boolean result to
 * {@link DownloadActivity}.
 */
public final class DownloadResultAction implements Action1 {
    public final DownloadActivity activity;
    public final String url;
    public final String fileName;
    public final String mimeType;

    public DownloadResultAction(DownloadActivity activity, String url, String fileName, String mimeType) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public void call(Object result) {
        // The cast throws ClassCastException if the stream emits a non-Boolean value.
        DownloadActivity.handleDownloadResult(activity, url, fileName, mimeType, (Boolean) result);
    }
}
