// Stand-in for the minifier's string-builder outline that landed in com.google.android.play.core.appupdate.c.
package com.google.android.play.core.appupdate;

public final class c {
    private c() {
    }

    /** The version number written as dotted digits. */
    public static com.skt.tid.view.browser.VersionNumber a(String text) {
        java.util.ArrayList<Integer> parts = new java.util.ArrayList<>();
        for (String part : text.split("\\.")) parts.add(Integer.parseInt(part));
        return new com.skt.tid.view.browser.VersionNumber(parts);
    }

    /** A new StringBuilder holding text. */
    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }
}
