package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import androidx.core.content.ContextCompat;

import com.skt.tid.ColorIds;

/** Clears a transient fingerprint status message and gives the status text its usual colour back. */
public final class StatusResetTask implements Runnable {
    public final AuthStageLayout layout;

    public StatusResetTask(AuthStageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.statusText.setText("");
        layout.statusText.setTextColor(ContextCompat.getColor(layout.getContext(), ColorIds.fido_combo_hint_color));
    }
}
