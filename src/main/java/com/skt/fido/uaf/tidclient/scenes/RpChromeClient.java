/*
 * Empty WebChromeClient subclass; it adds no behaviour of its own.
 */
package com.skt.fido.uaf.tidclient.scenes;

import android.webkit.WebChromeClient;

public final class RpChromeClient extends WebChromeClient {
}
