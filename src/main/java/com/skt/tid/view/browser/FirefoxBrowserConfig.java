/*
 * Holds one static VersionNumber, the value c.a returns for "57", set once when the class is first
 * initialised.
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

public abstract class FirefoxBrowserConfig {
    public static final VersionNumber versionNumber;

    static {
        // The resulting set is not kept.
        SetsKt.setOf("2gCe6pR_AO_Q2Vu8Iep-4AsiKNnUHQxu0FaDHO_qa178GByKybdT_BuE8_dYk99G5Uvx_gdONXAOO2EaXidpVQ==");
        versionNumber = com.google.android.play.core.appupdate.c.a("57");
    }
}
