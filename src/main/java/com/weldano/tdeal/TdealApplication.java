/*
 * At process start, runs super.onCreate, then NEJni.call__process2 with this application, then
 * ChannelIO initialisation, in that order.
 */
package com.weldano.tdeal;

import android.support.multidex.MultiDexApplication;

import com.app.jni.NEJni;
import com.dordavel.channel.plugin.android.ChannelIO;

public class TdealApplication extends MultiDexApplication {

    @Override
    public void onCreate() {

        super.onCreate();

        NEJni.call__process2(this);

        ChannelIO.initialize(this);
    }
}
