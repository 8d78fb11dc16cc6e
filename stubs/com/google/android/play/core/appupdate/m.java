// Stand-in for Play Core's AppUpdateService (minified name m): a_2 is its connection to the store, e its logger.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.appupdate.internal.j;
import com.google.android.play.core.appupdate.internal.p;

public class m {
    public static final j e = new j("AppUpdateService");
    static boolean completed;
    public p a_2 = new p();

    // completeUpdate: installs a downloaded update of the package
    void complete(String packageName, com.google.android.gms.tasks.TaskCompletionSource source) {
        synchronized (g.class) {
            if (g.current().c != 11) {
                source.setException(new com.google.android.gms.common.api.j(-10));
                return;
            }
            completed = true;
        }
        source.setResult(null);
    }

    public static boolean completed() {
        return completed;
    }
}
