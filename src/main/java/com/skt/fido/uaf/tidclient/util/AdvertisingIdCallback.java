/*
 * Single-method callback that hands over an advertising id string.
 */
package com.skt.fido.uaf.tidclient.util;

public interface AdvertisingIdCallback {
    void onResult(String advertisingId);
}
