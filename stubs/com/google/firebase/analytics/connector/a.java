// Compile-only stand-in for Firebase's AnalyticsConnector (looked up, then handed a messaging event); none is registered here.
package com.google.firebase.analytics.connector;

public interface a {
    void logEvent(String origin, String name, android.os.Bundle params);
}
