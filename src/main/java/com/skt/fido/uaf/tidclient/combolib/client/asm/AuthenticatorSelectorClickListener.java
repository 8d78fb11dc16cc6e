/*
 * Dialog click handler shared by two screens and chosen by the action code: action 0 returns the
 * clicked item from the selector, and any other action resets the main screen's error state and
 * reloads its web view.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.weldano.tdeal.MainActivity;
import com.weldano.tdeal.TdealWebView;

public final class AuthenticatorSelectorClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;

    public AuthenticatorSelectorClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // action 0: authenticator selector dialog; otherwise: MainActivity dialog
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                Intent data = new Intent();
                // position 0 is the list header
                data.putExtra("selectedIndex", which - 1);
                // The cast means action 0 may only be paired with AuthenticatorSelectorActivity.
                AuthenticatorSelectorActivity selector = (AuthenticatorSelectorActivity) this.activity;
                selector.self.setResult(Activity.RESULT_OK, data);
                selector.self.finish();
                return;
            }
            default: {
                // Any other action requires a MainActivity; it clears errorShown and stops the
                // traffic monitor before reloading.
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.errorShown = false;
                mainActivity.stopTrafficMonitor();
                TdealWebView webView = mainActivity.webView;
                if (webView != null) {
                    String url = webView.getUrl();
                    // A null or empty current URL falls back to the fixed home page.
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl("https://home.example");
                    }
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
