/*
 * Logs the create, pause, resume and destroy steps of every activity that extends it. Each log
 * line is tagged with the concrete class's simple name, so each screen's lifecycle can be followed
 * in one log.
 */
package com.skt.fido.uaf.tidclient.util;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSimpleName() gives the concrete subclass, so logs show, for example, LoginActivity
        // rather than BaseActivity.
        String tag = getClass().getSimpleName();
        Logger2.log(tag, " --- onCreate ---");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = getClass().getSimpleName();
        Logger2.log(tag, " --- onDestroy ---");
    }

    @Override
    public void onPause() {
        super.onPause();
        String tag = getClass().getSimpleName();
        Logger2.log(tag, " --- onPause ---");
    }

    @Override
    public final void onResume() {
        super.onResume();
        String tag = getClass().getSimpleName();
        Logger2.log(tag, " --- onResume ---");
    }
}
