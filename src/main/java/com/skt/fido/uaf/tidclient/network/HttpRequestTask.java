/*
 * Performs one HTTP exchange off the main thread and hands the outcome back to it. run logs the
 * method, the raw and URL-decoded address, the headers and the body, then opens an
 * HttpURLConnection, writes the headers and optional body, and reads the status, header fields and
 * response text. A completed exchange, whatever its status, is delivered by posting a
 * ResponseHandler to the main looper. A malformed URL instead posts a cloudmessaging.i runnable
 * built with this task, the exception and 13, and an I/O failure posts the same kind of runnable
 * with 14.
 */
package com.skt.fido.uaf.tidclient.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.datatransport.runtime.i;
import com.google.firebase.platforminfo.c;
import com.skt.fido.uaf.tidclient.util.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HttpRequestTask implements Runnable {
    public final c config;
    public final String url;
    public final String method;
    /**
     * Header names and values must both be Strings, because run casts each key and value before
     * copying it onto the connection with addRequestProperty.
     */
    public final HashMap headers;
    public final String body;
    /**
     * callback is not used by run itself; ResponseHandler reads it from this task to route the
     * result.
     */
    public final i callback;

    public HttpRequestTask(c _config, String _url, String _method, HashMap _header, String _body, i callback) {
        config = _config;
        url = _url;
        method = _method;
        headers = _header;
        body = _body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int retCode;
        HttpURLConnection conn;

        StringBuilder sb = new StringBuilder();
        sb.append("method : ").append(this.method).append("\nurl : ").append(url);

        String urlDecode = url;

        try {
            // Decoding only serves the log line; if it fails, the raw URL is logged, and the
            // connection is always opened with the undecoded url.
            urlDecode = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        sb.append("\nurl(Decode) : ").append(urlDecode);


        sb.append("\nheader : ").append(headers != null ? headers.toString() : "").append("\nBody : ").append(this.body);
        Logger2.logInfo("c", sb.toString());


        URL urlObj = null;
        try {
            // A malformed URL ends run before any connection is made, and the failure runnable is
            // posted so that it runs on the main thread.
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Logger2.logWarning(e.getLocalizedMessage());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new com.google.android.gms.cloudmessaging.i(this, e, 13, false));

            return;
        }

        try {
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod(method);
            // Connect and read each time out after 10000 ms (10 s); a timeout is thrown as an
            // IOException and takes the catch path at the end.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            // Redirects are not followed, so a 302 reaches the status check below and its Location
            // header becomes the response text.
            conn.setInstanceFollowRedirects(false);
            if (!TextUtils.isEmpty((CharSequence) null)) {
                conn.setRequestProperty("User-Agent", null);
            }
            HashMap hashMap = headers;
            if (hashMap != null) {
                Iterator iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String header = (String) iterator.next();
                    String value = (String) hashMap.get(header);
                    Logger2.logDebug(header + " " + value);
                    conn.addRequestProperty(header, value);
                }
            }

            // With a null body no output stream is opened; otherwise getBytes encodes the body in
            // the platform default charset.
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes());
                os.flush();
                os.close();
            }

            retCode = conn.getResponseCode();
            Map<String, List<String>> map = conn.getHeaderFields();
            String strResponse;
            if (retCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                strResponse = conn.getHeaderField("Location");
            } else {
                StringBuilder sb3 = new StringBuilder();
                // getErrorStream returns null when there was no error or no error body, so 4xx/5xx
                // text is read from it and other statuses fall back to getInputStream.
                InputStream is = conn.getErrorStream();
                if (is == null) {
                    is = conn.getInputStream();
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // readLine strips line terminators and the lines are joined with no separator, so
                // a body of "a\nb" arrives as "ab".
                do {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    sb3.append(line);
                } while (true);
                br.close();
                strResponse = sb3.toString();
            }

            conn.disconnect();
            Logger2.logDebug("Code : " + retCode + " [ " + conn.getRequestMethod() + "] ");
            Logger2.logDebug("Response : " + strResponse);
            Handler handler = new Handler(Looper.getMainLooper());
            // The status, header map and text travel to ResponseHandler, posted to the main looper
            // so that result handling runs on the UI thread.
            ResponseHandler transact = new ResponseHandler(this, retCode, map, strResponse);
            handler.post(transact);

        } catch (IOException e) {
            String message = e.getMessage();
            if (Logger2.debugEnabled) {
                androidx.activity.result.a.w(message, ": ").append(e.getMessage()).toString();
            }
            // Any IOException from connecting, writing or reading, timeouts included, is reported
            // by posting with 14 instead of a ResponseHandler.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new com.google.android.gms.cloudmessaging.i(this, e, 14, false));

        }
    }
}
