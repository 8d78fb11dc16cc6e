package com.google.android.gms.common.wrappers;

/** String checks. */
public final class a {
    private a() {
    }

    /** true for a non-null, non-empty string. */
    public static boolean a(String text) {
        return text != null && !text.isEmpty();
    }
}
