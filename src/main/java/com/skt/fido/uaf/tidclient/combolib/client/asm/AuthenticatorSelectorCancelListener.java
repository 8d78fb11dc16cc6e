/*
 * Finishes the selector activity when its dialog is cancelled, reporting selectedIndex -1.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class AuthenticatorSelectorCancelListener implements DialogInterface.OnCancelListener {
    public final AuthenticatorSelectorActivity activity;

    public AuthenticatorSelectorCancelListener(AuthenticatorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intent data = new Intent();
        data.putExtra("selectedIndex", -1);
        // This path uses RESULT_OK, unlike onStop, so the caller has to read selectedIndex rather
        // than rely on the result code alone.
        this.activity.self.setResult(Activity.RESULT_OK, data);
        this.activity.self.finish();
    }
}
