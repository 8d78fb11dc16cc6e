// Stand-in for androidx.browser's CustomTabsIntent: a VIEW intent flagged for a Custom Tab.
package androidx.browser.customtabs;

import android.content.Intent;
import android.os.Bundle;

public final class CustomTabsIntent {
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder(CustomTabsSession session) {
            Bundle extras = new Bundle();
            // Always a null binder; the library stores the given session's binder here.
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            if (session != null && session.component != null) intent.setPackage(session.component.getPackageName());
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(intent);
        }
    }
}
