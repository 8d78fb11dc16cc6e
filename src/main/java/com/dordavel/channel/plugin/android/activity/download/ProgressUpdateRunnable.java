package com.dordavel.channel.plugin.android.activity.download;

/**
 * Reports a progress value to the captured response body when run.
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final DownloadPresenter.ProgressResponseBody body;
    /**
     * Fixed at construction, so run() reports the value from when it was created, even if it runs
     * later.
     */
    public final int progress;

    public ProgressUpdateRunnable(DownloadPresenter.ProgressResponseBody body, int progress) {
        this.body = body;
        this.progress = progress;
    }

    @Override
    public void run() {
        DownloadPresenter.ProgressResponseBody.updateProgress(body, progress);
    }
}
