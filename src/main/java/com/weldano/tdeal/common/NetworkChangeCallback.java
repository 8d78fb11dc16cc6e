/*
 * Turns connectivity "network available" callbacks into message 8000 on a Handler, except that the
 * first callback is swallowed when the device was online at start. The two one-element boolean
 * arrays are mutable flags shared with whoever created the callback, so clearing firstCallback
 * here is visible to the creator. Both switch branches run identical code, so mode does not change
 * behavior.
 */
package com.weldano.tdeal.common;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Message;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final Handler handler;
    /**
     * Stays true until the first onAvailable is consumed, and only if offlineAtStart is false.
     */
    public final boolean[] firstCallback;
    /**
     * When true, the first onAvailable is reported too, and firstCallback is never cleared.
     */
    public final boolean[] offlineAtStart;
    public final int mode;

    public NetworkChangeCallback(final boolean[] firstCallback, final boolean[] offlineAtStart, final Handler handler, int mode) {
        super();
        this.mode = mode;
        this.firstCallback = firstCallback;
        this.offlineAtStart = offlineAtStart;
        this.handler = handler;
    }

    @Override
    public final void onAvailable(final Network network) {
        // Example: firstCallback true and offlineAtStart false, so the first call clears the flag
        // and sends nothing, and the second sends 8000. With offlineAtStart true, every call sends
        // 8000.
        switch(mode) {
            case 0:
                super.onAvailable(network);
                if (firstCallback[0] && !offlineAtStart[0]) {
                    firstCallback[0] = false;
                } else {
                    final Message message = new Message();
                    message.what = 8000;
                    // With a null handler the message is dropped, but firstCallback has already
                    // been updated.
                    if (handler != null)
                        handler.sendMessage(message);
                }
                break;
            default:
                super.onAvailable(network);
                if (firstCallback[0] && !offlineAtStart[0]) {
                    firstCallback[0] = false;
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
