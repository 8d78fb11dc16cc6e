/*
 * Consumes only the back key on a dialog; any other key returns false, so the dialog handles it
 * normally. Kinds 0, 1 and 2 dismiss the dialog and finish the target activity. Any other kind
 * instead runs ActionClickListener variant 2 on the target.
 */
package com.weldano.tdeal;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;

public final class KeyDismissListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // For kinds 0 to 2 the target must be a MainActivity, or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // The dialog is dismissed before the activity finishes, so it does not outlive the
                // activity's window.
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            case 1:
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            case 2:
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            default:
                // The key code is read from keyEvent here rather than from the keyCode argument;
                // both carry the same value.
                if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // back on the transaction confirmation cancels as its cancel button does
                new ActionClickListener(this.target, 2).onClick(null);
                return true;
        }
    }
}
