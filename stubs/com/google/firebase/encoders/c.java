// Compile-only stand-in for Firebase encoders (FieldDescriptor); nothing in the app runs it.
package com.google.firebase.encoders;

public final class c {
    public final String a;

    public c(String name) {
        this.a = name;
    }
}
