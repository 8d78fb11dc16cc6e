// Stand-in for Play Core's AppUpdateOptions (minified name o).
package com.google.android.play.core.appupdate;

public class o {
}
