/*
 * OkHttp interceptor that tags the calling thread's network traffic with tag 1, then passes the
 * request on unchanged.
 */
package com.weldano.tdeal;

import android.net.TrafficStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class TrafficStatsInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        int tag = 1;
        // The tag stays on the thread after the call returns, since nothing here resets it.
        TrafficStats.setThreadStatsTag(tag);
        return chain.proceed(chain.request());
    }
}
