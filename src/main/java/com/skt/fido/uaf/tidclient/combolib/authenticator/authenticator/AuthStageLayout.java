/*
 * Shows or hides the cancel button of the fingerprint stage, based on the stage type and the
 * activity's next authenticator type, and records whether the stage is registering. The view
 * fields and activity are public and must be assigned before setStageType runs, because it
 * dereferences cancelButton and, when signing, activity.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.AuthType;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity;

public final class AuthStageLayout extends RelativeLayout {
    public RelativeLayout container;
    public TextView cancelButton;
    public ImageView fingerprintIcon;
    public TextView statusText;

    public ASMActivity activity;
    public boolean registering;
    public StatusResetTask resetTask;

    public AuthStageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * States other than the two fingerprint states leave both the registering flag and the button
     * untouched.
     */
    public void setStageType(AuthenticatorState appState) {
        if(appState == AuthenticatorState.VERITY_REG_FINGERPRINT) {
            registering = true;
            cancelButton.setVisibility(View.INVISIBLE);
        } else if(appState == AuthenticatorState.VERITY_SIGN_FINGERPRINT) {
            registering = false;
            // A null or empty next type becomes "" and hides the cancel button, returning before
            // the PIN check.
            String authType = activity.nextFidoType;
            authType = TextUtils.isEmpty(authType)? "" : authType;
            if(TextUtils.isEmpty(authType)) {
                cancelButton.setVisibility(View.INVISIBLE);
                return;
            }

            authType = activity.nextFidoType;
            authType = TextUtils.isEmpty(authType)? "" : authType;

            // The comparison is case-insensitive against the PIN enum name, so "pin" or "PIN"
            // shows the button and any other type hides it.
            if(TextUtils.equals(authType.toLowerCase(), AuthType.PIN.name().toLowerCase())) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.INVISIBLE);
            }
        }
    }

}
