/*
 * Handles the Back key for an AuthStageLayout. While the layout is registering, it shows a
 * localized confirmation dialog; otherwise it finishes the owner's activity with
 * USER_FORCE_CANCEL.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.AppConfig;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;

import java.util.Objects;

public final class BackKeyListener implements View.OnKeyListener
{
    public final AuthStageLayout owner;

    public BackKeyListener (final AuthStageLayout owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey (final View v, int keyCode, KeyEvent keyEvent)
    {
        // Acts only when Back is released, so each press triggers once. The press-down and all
        // other keys return false and stay unconsumed.
        if (keyEvent.getAction () == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
        {
            final AuthStageLayout layout = this.owner;
            if (layout.registering)
            {
                // requireNonNull throws NullPointerException when the layout has no activity.
                final NotificationDialog dialog = new NotificationDialog (Objects.requireNonNull (layout.activity));
                final String content = AppConfig.isKorean ? "생체인증 등록을 취소하시겠습니까?" : "Are you sure to cancel registration?";
                final TextView messageView = dialog.contentView;
                // If the dialog has no content view, it shows with no message text.
                if (messageView != null)
                {
                    messageView.setText (content);
                }
                // Only the submit button gets a listener, built from this object with action 1.
                dialog.setSubmitButton (AppConfig.isKorean ? "확인" : "OK", new ActionClickListener (this, 1));
                dialog.setCancelButton (AppConfig.isKorean ? "취소" : "Cancel");
                dialog.show ();
            }
            else
            { this.owner.activity.finishWithError (ErrorCode.USER_FORCE_CANCEL.getCode (), true); }

            return true;
        }

        return false;
    }
}
