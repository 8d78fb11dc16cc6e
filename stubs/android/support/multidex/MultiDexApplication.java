// Stand-in for the support library's MultiDexApplication: on this platform (API 21+) multidex needs no set-up, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
