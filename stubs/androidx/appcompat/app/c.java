// Stand-in for a minifier's outline class filed under androidx.appcompat.app: wraps the API 26 notification-channel calls.
package androidx.appcompat.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class c {
    public static NotificationChannel d(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    // The app looks the manager up by a hidden service name, so here it may be null: then no channel is made.
    public static void r(NotificationManager manager, NotificationChannel channel) {
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
