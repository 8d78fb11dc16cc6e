// Compile-only stand-in for Firebase encoders (encoder); nothing in the app runs it.
package com.google.firebase.encoders;

import java.io.IOException;

public interface a {
    void a(Object value, Object context) throws IOException;
}
