package okhttp3.internal.platform;

import android.content.Intent;

/**
 * Incoming intent check.
 */
public final class IntentExtras {
    private IntentExtras() {
    }

    /** Unparcels the extras now; extras that cannot be read are dropped. */
    public static void check(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            intent.hasExtra("UAFIntentType");
        } catch (RuntimeException e) {
            intent.replaceExtras((android.os.Bundle) null);
        }
    }
}
