/*
 * Holds one static VersionNumber, the value c.a returns for "45", set once when the class is first
 * initialised.
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

public abstract class ChromeBrowserConfig {
    public static final VersionNumber versionNumber;

    static {
        // The resulting set is not kept.
        SetsKt.setOf("7fmduHKTdHHrlMvldlEqAIlSfii1tl35bxj1OXN5Ve8c4lU6URVu4xtSHc3BVZxS6WWJnxMDhIfQN0N0K2NDJg==");
        versionNumber = com.google.android.play.core.appupdate.c.a("45");
    }
}
