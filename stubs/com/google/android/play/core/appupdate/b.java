// Stand-in for Play Core's AppUpdateManager (minified name b): a() is getAppUpdateInfo.
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;

public interface b {
    Task a();
}
