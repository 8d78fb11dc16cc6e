// Compile-only stand-in for Firebase encoders (EncodingException); nothing in the app runs it.
package com.google.firebase.encoders;

public final class b extends RuntimeException {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
