package com.google.android.material.appbar;

import android.view.View;

/** Outlined View calls of API 26 and above. */
public final class a {
    private a() {
    }

    /** No focus highlight over the page's own focus styling. */
    public static void B(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }
}
