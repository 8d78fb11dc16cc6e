package com.weldano.tdeal;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class MainLooperTimerTask extends TimerTask {

    public final MainActivity session;

    public MainLooperTimerTask(MainActivity session) {
        this.session = session;
    }

    @Override
    public final void run() {
        (new Handler(Looper.getMainLooper())).post(new com.bumptech.glide.n(this, 14));
    }
}
