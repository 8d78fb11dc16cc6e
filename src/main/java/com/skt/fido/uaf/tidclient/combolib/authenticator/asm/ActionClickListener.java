/*
 * Routes clicks to a cancel, confirm, store or notify action picked by an integer code fixed at
 * construction. The target is an untyped Object, and onClick casts it to the type that code
 * expects, so a code paired with the wrong target throws ClassCastException on click.
 * CancelClickListener builds one with code 0 for the OK button of its registration-cancel prompt.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm;

import android.app.Activity;
import android.view.View;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.BackKeyListener;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.TransactionConfirmationDialog;
import com.skt.fido.uaf.tidclient.scenes.RpCustomWebActivity;
import com.skt.fido.uaf.tidclient.util.NotificationDialog;
import com.weldano.tdeal.DialogShowListener;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Receiver of the action; its runtime type must match what the chosen code casts it to.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {

        // Actions 0 to 5 and 7 each expect a different target type. Any other value falls to default,
        // which also expects a DialogShowListener.
        switch (this.action) {
            case 0:
                // Reached from the prompt shown by CancelClickListener: confirming ends the ASM
                // activity with USER_FORCE_CANCEL.
                CancelClickListener listener = (CancelClickListener) this.target;
                listener.activity.finishWithError(ErrorCode.USER_FORCE_CANCEL.getCode(), true);
                break;
            case 1:
                BackKeyListener owner = (BackKeyListener) this.target;
                owner.owner.activity.finishWithError(ErrorCode.USER_FORCE_CANCEL.getCode(), true);
                break;
            case 2:
                // Declining a transaction dismisses the dialog before its activity finishes with
                // USER_CANCELLED; the second argument is false here, unlike the force-cancel
                // branches.
                TransactionConfirmationDialog dialog = (TransactionConfirmationDialog) this.target;
                dialog.dismiss();
                ((ASMActivity) dialog.getActivity()).finishWithError(ErrorCode.USER_CANCELLED.getCode(), false);
                break;
            case 7: {
                // The transaction was confirmed: the fingerprint signs it.
                TransactionConfirmationDialog confirmed = (TransactionConfirmationDialog) this.target;
                confirmed.dismiss();
                // The authenticator is read from the request handler's d_2 field, and any other
                // type there fails the cast.
                FingerprintAuthenticator authenticator = (FingerprintAuthenticator) ((ASMActivity) confirmed.getActivity()).requestHandler.d_2;
                authenticator.asmActivity.showFingerprintStage(authenticator.state);
                authenticator.keyStore.readFingerprint(authenticator.cryptoObject);
                // Reading starts first, then timeoutTask is queued on the shared static handler to
                // run 30000 ms (30 seconds) later.
                FingerprintAuthenticator.handler.postDelayed(authenticator.timeoutTask, 30000L);
                break;
            }
            case 3:
                RpCustomWebActivity activity = (RpCustomWebActivity) this.target;
                // RESULT_CANCELED is set before finish so the caller receives a cancel result.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 4:
                NotificationDialog dialog1 = (NotificationDialog) this.target;
                dialog1.dismiss();
                break;
            case 5:
                DialogShowListener dialogShowListener = (DialogShowListener) this.target;
                // Passes the listener's activity and a fixed URI to b.openExternally.
                com.google.android.gms.common.internal.service.b.openExternally(dialogShowListener.activity,
                        "onestore://common/product/0000752327");
                break;
            default:
                DialogShowListener listener1 = (DialogShowListener) (this.target);
                // With no handler the click does nothing; otherwise message code 5000 is posted.
                if (listener1.activity.handler != null) {
                    listener1.activity.handler.sendEmptyMessage(5000);
                }
                break;
        }
    }
}
