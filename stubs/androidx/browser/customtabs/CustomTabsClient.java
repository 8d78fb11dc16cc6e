// Stand-in for androidx.browser's CustomTabsClient: binds the browser's Custom Tabs service.
package androidx.browser.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class CustomTabsClient {
    final ComponentName component;

    CustomTabsClient(ComponentName component) {
        this.component = component;
    }

    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        if (packageName != null) intent.setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /**
     * Returns true without contacting the service, unlike androidx.browser, which asks the bound
     * service to warm up.
     */
    public boolean warmup(long flags) {
        return true;
    }

    public CustomTabsSession newSession(Object callback) {
        return new CustomTabsSession(component);
    }
}
