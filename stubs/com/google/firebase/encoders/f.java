// Compile-only stand-in for Firebase encoders (ValueEncoder); nothing in the app runs it.
package com.google.firebase.encoders;

public interface f extends a {
}
