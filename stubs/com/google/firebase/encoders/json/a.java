// Compile-only stand-in for Firebase encoders (fallback encoder); nothing in the app runs it.
package com.google.firebase.encoders.json;

public interface a extends com.google.firebase.encoders.d {
}
