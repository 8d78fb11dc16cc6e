package com.skt.fido.uaf.tidclient.util;

import android.content.Context;

/**
 * Starts the advertising-id lookup on a worker thread; the callback runs on the main thread.
 */
public final class DeviceInfoLoader {
    private DeviceInfoLoader() {
    }

    public static void load(Context context, AdvertisingIdCallback callback) {
        new Thread(new AdvertisingIdTask(context, callback)).start();
    }
}
