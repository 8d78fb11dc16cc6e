package com.weldano.tdeal;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;

public final class KeyDismissListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyDismissListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                if (i != 4) {
                    return false;
                }
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            case 1:
                if (i != 4) {
                    return false;
                }
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            case 2:
                if (i != 4) {
                    return false;
                }
                dialogInterface.dismiss();
                ((MainActivity) this.target).finish();
                return true;
            default:
                if (keyEvent.getKeyCode() != 4) {
                    return false;
                }
                // back on the transaction confirmation cancels as its cancel button does
                new ActionClickListener(this.target, 2).onClick(null);
                return true;
        }
    }
}
