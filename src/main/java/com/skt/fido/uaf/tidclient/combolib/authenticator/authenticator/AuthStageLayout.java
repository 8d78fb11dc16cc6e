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
    public RelativeLayout rootLayout;
    public TextView pinHint;
    public ImageView icon;
    public TextView title;

    public ASMActivity activity;
    public boolean registering;
    public NoOpRunnable callback;

    public AuthStageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStageType(AuthenticatorState appState) {
        if(appState == AuthenticatorState.VERITY_REG_FINGERPRINT) {
            registering = true;
            pinHint.setVisibility(View.INVISIBLE);
        } else if(appState == AuthenticatorState.VERITY_SIGN_FINGERPRINT) {
            registering = false;
            String authType = activity.authType;
            authType = TextUtils.isEmpty(authType)? "" : authType;
            if(TextUtils.isEmpty(authType)) {
                pinHint.setVisibility(View.INVISIBLE);
                return;
            }

            authType = activity.authType;
            authType = TextUtils.isEmpty(authType)? "" : authType;

            if(TextUtils.equals(authType.toLowerCase(), AuthType.PIN.name().toLowerCase())) {
                pinHint.setVisibility(View.VISIBLE);
            } else {
                pinHint.setVisibility(View.INVISIBLE);
            }
        }
    }

}
