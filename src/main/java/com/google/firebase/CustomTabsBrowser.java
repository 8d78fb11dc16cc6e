package com.google.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Picks the browser that opens the sign-in page in a Custom Tab. */
public final class CustomTabsBrowser {
    private CustomTabsBrowser() {
    }

    /** The package of a browser that serves Custom Tabs (the default one first), or null if none does. */
    public static String packageName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        ResolveInfo preferred = pm.resolveActivity(view, 0);
        List<ResolveInfo> browsers = pm.queryIntentActivities(view, 0);
        if (preferred != null && preferred.activityInfo != null) browsers.add(0, preferred);
        for (ResolveInfo info : browsers) {
            if (info.activityInfo == null) continue;
            Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) return info.activityInfo.packageName;
        }
        return null;
    }
}
