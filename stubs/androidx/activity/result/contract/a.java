// Stand-in for a minifier's outline class filed under androidx.activity.result.contract: wraps SdkExtensions.getExtensionVersion(R).
package androidx.activity.result.contract;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class a {
    public static int c() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
