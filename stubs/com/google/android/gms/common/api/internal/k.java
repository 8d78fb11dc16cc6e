// Compile-only stand-in for a Play services listener key (minified name k); nothing in the app runs it.
package com.google.android.gms.common.api.internal;

public final class k {
}
