// Compile-only stand-in for Firebase encoders (ObjectEncoder); nothing in the app runs it.
package com.google.firebase.encoders;

public interface d extends a {
}
