// Stand-in for FCM's RemoteMessage (minified name o): a() is the data map, b() the notification part (a_2 title, b body, c_2 image URL), read from the push intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class o {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private final Bundle extras;

    public static final class Notification {
        public final String a_2;
        public final String b;
        public final String c_2;
        // d and e: not read from any key the stand-in knows
        public final String d = null;
        public final String e = null;

        Notification(Bundle extras) {
            a_2 = extras.getString(NOTIFICATION_PREFIX + "title");
            b = extras.getString(NOTIFICATION_PREFIX + "body");
            c_2 = extras.getString(NOTIFICATION_PREFIX + "image");
        }
    }

    public o(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Map<String, String> a() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification b() {
        for (String key : extras.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification(extras);
            }
        }
        return null;
    }
}
