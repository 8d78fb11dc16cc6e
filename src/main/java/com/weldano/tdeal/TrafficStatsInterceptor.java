package com.weldano.tdeal;

import android.net.TrafficStats;

import okhttp3.C;
import okhttp3.internal.http.g;

public final class TrafficStatsInterceptor implements okhttp3.q {
    @Override
    public final C a(g chain) {
        int tag = 1;
        TrafficStats.setThreadStatsTag(tag);
        return chain.b(chain.e);
    }
}
