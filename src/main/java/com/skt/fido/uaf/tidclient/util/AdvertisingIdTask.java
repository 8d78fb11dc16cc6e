/*
 * Meant to run on an executor or worker thread, because run blocks on the Play services lookup.
 * The result travels through the static ByteUtils.adid field, which is written before the
 * main-thread post so code run from that post sees it.
 */
package com.skt.fido.uaf.tidclient.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.n;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Looks up the advertising id off the main thread, stores it in ByteUtils.adid, then
 * posts back to the main thread.
 */
public final class AdvertisingIdTask implements Runnable {
    public final Context context;

    public final AdvertisingIdCallback callback;

    public AdvertisingIdTask(Context context, AdvertisingIdCallback advertisingIdCallback) {
        this.context = context;
        this.callback = advertisingIdCallback;
    }

    @Override
    public final void run() {
        try {
            // getAdvertisingIdInfo blocks and throws IllegalStateException when called on the main
            // thread, and the catch turns that into a null id.
            ByteUtils.adid = AdvertisingIdClient.getAdvertisingIdInfo(this.context).getId();
        } catch (final IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException
                | NullPointerException | IllegalStateException exception) {
            // Every listed failure clears adid, so an id from an earlier run is not left behind.
            ByteUtils.adid = null;
        }

        new Handler(Looper.getMainLooper()).post(new n(this, 11));
    }
}
