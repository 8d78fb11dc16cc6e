// Stand-in for the main-thread Executor that Play services' TaskExecutors.MAIN_THREAD is (minified name j): posts to the main looper.
package com.google.android.datatransport.runtime;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
