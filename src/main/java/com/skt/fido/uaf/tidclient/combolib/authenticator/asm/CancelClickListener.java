/*
 * Handles cancel clicks in ASMActivity, branching on an action code fixed at construction. Code 0
 * ends the activity with USER_FORCE_CANCEL, except in the VERITY_REG_FINGERPRINT state, where it
 * first asks the user to confirm. Any other code reports USER_CANCELLED through the fingerprint
 * authenticator, tagged as a register or sign response according to that authenticator's state.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

import android.view.View;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorException;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.AuthenticatorState;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;

public final class CancelClickListener implements View.OnClickListener {

    public final int action;

    public final ASMActivity activity;

    public CancelClickListener(ASMActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.action) {
            case 0:
                // Only fingerprint registration verification asks first; the prompt's OK performs
                // the force-cancel through ActionClickListener code 0.
                if (this.activity.state == AuthenticatorState.VERITY_REG_FINGERPRINT) {
                    NotificationDialog alert = new NotificationDialog(this.activity);
                    String message;
                    if (!AppConfig.isKorean) {
                        message = "Are you sure to cancel registration?";
                    } else {
                        message = "생체인증 등록을 취소하시겠습니까?";
                    }
                    TextView messageView = alert.contentView;
                    // Without a content view the dialog still shows, just without the question
                    // text.
                    if (messageView != null) {
                        messageView.setText(message);
                    }
                    // Labels follow AppConfig.isKorean; the cancel button gets no listener here.
                    alert.setSubmitButton(AppConfig.isKorean ? "확인" : "OK", new ActionClickListener(this, 0));
                    alert.setCancelButton(AppConfig.isKorean ? "취소" : "Cancel");
                    alert.show();
                } else {
                    this.activity.finishWithError(ErrorCode.USER_FORCE_CANCEL.getCode(), true);
                }
                break;
            default:
                // The authenticator comes from the request handler's d_2 field and must be a
                // FingerprintAuthenticator.
                FingerprintAuthenticator authenticator = (FingerprintAuthenticator) this.activity.requestHandler.d_2;
                if (AuthenticatorState.VERITY_REG_FINGERPRINT == authenticator.state || AuthenticatorState.VERITY_REG_PASSCODE == authenticator.state) {
                    authenticator.sendError(AuthenticatorContext.TAG_UAFV1_REGISTER_CMD_RESPONSE, new AuthenticatorException(ErrorCode.USER_CANCELLED.getCode(), "CANCEL AUTHENTICATOR PROCESSING"));
                } else if (AuthenticatorState.VERITY_SIGN_FINGERPRINT == authenticator.state || AuthenticatorState.VERIFY_TC_FINGERPRINT == authenticator.state || AuthenticatorState.VERITY_SIGN_PASSCODE == authenticator.state) {
                    authenticator.sendError(AuthenticatorContext.TAG_UAFV1_SIGN_CMD_RESPONSE, new AuthenticatorException(ErrorCode.USER_CANCELLED.getCode(), "CANCEL AUTHENTICATOR PROCESSING"));
                }
                break;
        }
    }
}
