package com.weldano.tdeal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

final class ShadowActivityAccess {
    static String lastPermission(Activity activity) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        return permissions[permissions.length - 1];
    }
}
