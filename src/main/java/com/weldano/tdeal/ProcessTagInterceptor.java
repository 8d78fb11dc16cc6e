package com.weldano.tdeal;

import com.app.jni.NEJni;
import com.google.android.datatransport.runtime.scheduling.d;

import okhttp3.C;
import okhttp3.internal.http.g;

public final class ProcessTagInterceptor implements okhttp3.q {

    @Override
    public final C a(g chain) {
        d requestBuilder = chain.e.d();
        requestBuilder.d(NEJni.callProcess(""), TdealConfig.pushToken);
        return chain.b(requestBuilder.a());
    }
}
