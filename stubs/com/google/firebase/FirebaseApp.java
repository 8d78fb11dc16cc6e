// Stand-in for FirebaseApp: the default app; Google's servers can't be had here, so it holds no options.
package com.google.firebase;

public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    // The app's registered components (none here: no analytics connector).
    public final com.google.firebase.components.ComponentRuntime d = new com.google.firebase.components.ComponentRuntime();

    // checkNotDeleted: the default app is never deleted.
    public void a() {
    }
}
