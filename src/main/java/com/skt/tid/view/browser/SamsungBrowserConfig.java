/*
 * Holds one static VersionNumber, the value c.a returns for "4.0", set once when the class is
 * first initialised.
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

public abstract class SamsungBrowserConfig {
    public static final VersionNumber versionNumber;

    static {
        // The resulting set is not kept.
        SetsKt.setOf("ABi2fbt8vkzj7SJ8aD5jc4xJFTDFntdkMrYXL3itsvqY1QIw-dZozdop5rgKNxjbrQAd5nntAGpgh9w84O1Xgg==");
        versionNumber = com.google.android.play.core.appupdate.c.a("4.0");
    }
}
