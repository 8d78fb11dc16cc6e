// Compile-only stand-in for Firebase's AnalyticsConnector (only looked up); nothing in the app runs it.
package com.google.firebase.analytics.connector;

public interface a {
}
