/*
 * A click listener that ignores every click, so attaching it consumes taps with no side effect.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) { }
}
