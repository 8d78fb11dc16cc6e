/*
 * OkHttp interceptor that puts TdealConfig.userAgent on every outgoing request, under a header
 * whose name comes from NEJni.callProcess("").
 */
package com.weldano.tdeal;

import com.app.jni.NEJni;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProcessTagInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // header() replaces any existing value under that name rather than adding a second one.
        requestBuilder.header(NEJni.callProcess(""), TdealConfig.userAgent);
        return chain.proceed(requestBuilder.build());
    }
}
