// Stand-in for androidx.browser's CustomTabsSession: the browser's session for one tab.
package androidx.browser.customtabs;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public final class CustomTabsSession {
    final ComponentName component;

    CustomTabsSession(ComponentName component) {
        this.component = component;
    }

    public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        return true;
    }
}
