package com.weldano.tdeal.common;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Message;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final Handler handler;
    public final boolean[] pendingFlags;
    public final boolean[] readyFlags;
    public final int mode;

    public NetworkChangeCallback(final boolean[] pendingFlags, final boolean[] readyFlags, final Handler handler, int mode) {
        super();
        this.mode = mode;
        this.pendingFlags = pendingFlags;
        this.readyFlags = readyFlags;
        this.handler = handler;
    }

    @Override
    public final void onAvailable(final Network network) {
        switch(mode) {
            case 0:
                super.onAvailable(network);
                if (pendingFlags[0] && !readyFlags[0]) {
                    pendingFlags[0] = false;
                } else {
                    final Message message = new Message();
                    message.what = 8000;
                    if (handler != null)
                        handler.sendMessage(message);
                }
                break;
            default:
                super.onAvailable(network);
                if (pendingFlags[0] && !readyFlags[0]) {
                    pendingFlags[0] = false;
                } else {
                    final Message message = new Message();
                    message.what = 8000;
                    if (handler != null)
                        handler.sendMessage(message);
                }
                break;
        }
    }
}
