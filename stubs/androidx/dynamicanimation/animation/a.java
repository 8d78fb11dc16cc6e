// Stand-in for a minifier's outline class filed under androidx.dynamicanimation.animation: wraps the API 24 default-network callback registration.
package androidx.dynamicanimation.animation;

import android.net.ConnectivityManager;

public final class a {
    public static void s(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback) {
        manager.registerDefaultNetworkCallback(callback);
    }
}
