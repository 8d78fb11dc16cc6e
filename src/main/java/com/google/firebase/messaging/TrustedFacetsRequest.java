/*
 * Sends a GET (HttpURLConnection's default) on whatever thread calls run(), reads the whole body
 * into memory, then posts the outcome to the main thread. The body comes from the error stream for
 * statuses of 400 and up. A 2xx goes to callback.g and any other status to callback.a, each with
 * status, header fields and body; any exception goes to callback.b.
 */
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches an AppID's trusted-facets list with the request headers of a kind-2 ResponseHandler,
 * without following redirects, and reports to the callback on the main thread.
 */
public final class TrustedFacetsRequest implements Runnable {
    public final ResponseHandler request;
    public final String url;
    public final okhttp3.internal.platform.HttpCallback callback;

    public TrustedFacetsRequest(ResponseHandler request, String url, okhttp3.internal.platform.HttpCallback callback) {
        this.request = request;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Created up front so the exception path can post through it too.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A 3xx is therefore reported as itself, through callback.a, rather than followed.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // request.primary must be a Map of Strings; a non-String key or value throws
            // ClassCastException, which ends up in callback.b.
            Iterator<Map.Entry> headers = ((Map) request.primary).entrySet().iterator();
            while (headers.hasNext()) {
                Map.Entry header = headers.next();
                conn.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            final int status = conn.getResponseCode();
            // getErrorStream may return null, and the null check then leaves the body empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            final Map fields = conn.getHeaderFields();
            final byte[] data = body.toByteArray();
            conn.disconnect();
            // Status, fields and data are captured as finals so the main-thread lambda can use
            // them after the connection is closed.
            main.post(() -> {
                if (status >= 200 && status < 300) {
                    callback.g(status, fields, data);
                } else {
                    callback.a(status, fields, data);
                }
            });
        } catch (final Exception e) {
            main.post(() -> callback.b(e));
        }
    }
}
