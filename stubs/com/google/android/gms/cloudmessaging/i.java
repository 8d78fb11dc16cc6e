// Stand-in for a Play services Runnable (minified name i): kind 11 is FirebaseMessaging.getToken's body, which completes the source with the token.
package com.google.android.gms.cloudmessaging;

import com.google.android.gms.tasks.h;
import com.google.firebase.messaging.FirebaseMessaging;

public class i implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public i(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public void run() {
        if (a == 11) {
            h source = (h) c;
            try {
                source.a(((FirebaseMessaging) b).blockingGetToken());
            } catch (Exception e) {
                source.b(e);
            }
        }
    }
}
