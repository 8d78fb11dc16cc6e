// Compile-only stand-in for Firebase Messaging's notification-params helper (minified name i); nothing in the app runs it.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class i {
    public static Boolean o(Bundle extras) {
        throw new UnsupportedOperationException();
    }
}
