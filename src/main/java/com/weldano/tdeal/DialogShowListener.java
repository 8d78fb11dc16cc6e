/*
 * Once an AlertDialog has been shown, replaces its positive button's click handler with an
 * ActionClickListener that is given this listener, using variant 5 for kind 0 and variant 6 for
 * any other kind.
 */
package com.weldano.tdeal;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogShowListener(MainActivity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(this, 5));
                return;
            default:
                this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(this, 6));
                return;
        }
    }
}
