// Stand-in for Play Core's AppUpdateInfo (minified name a): a availableVersionCode, b updateAvailability, c installStatus.
package com.google.android.play.core.appupdate;

public class a {
    public final int a;
    public final int b;
    public final int c;

    public a(int availableVersionCode, int updateAvailability, int installStatus) {
        this.a = availableVersionCode;
        this.b = updateAvailability;
        this.c = installStatus;
    }
}
