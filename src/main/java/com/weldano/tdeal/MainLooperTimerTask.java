/*
 * Connects a java.util.Timer schedule to the UI thread for the given MainActivity.
 */
package com.weldano.tdeal;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class MainLooperTimerTask extends TimerTask {

    public final MainActivity activity;

    public MainLooperTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Timer calls this on its own thread, so the n runnable is posted through a main-looper
     * Handler.
     */
    @Override
    public final void run() {
        (new Handler(Looper.getMainLooper())).post(new com.bumptech.glide.n(this, 14));
    }
}
