/*
 * Wraps a click listener so that the NotificationDialog is dismissed first and the wrapped
 * listener, if one was given, then receives the same view.
 */
package com.skt.fido.uaf.tidclient.util;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final NotificationDialog dialog;
    public final View.OnClickListener listener;

    public DismissClickListener(NotificationDialog dialog, View.OnClickListener onClickListener) {
        this.dialog = dialog;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();

        View.OnClickListener listener = this.listener;
        // A null listener is allowed; the click then only closes the dialog.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
