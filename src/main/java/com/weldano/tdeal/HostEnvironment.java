package com.weldano.tdeal;

// The web host the app is connected to
public enum HostEnvironment {
    PRODUCT,
    STAGING,
    DEVELOP
}
