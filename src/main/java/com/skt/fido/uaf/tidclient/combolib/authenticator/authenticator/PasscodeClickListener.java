/*
 * Routes clicks from a PasscodeView's shuffle and delete keys, and from its lockout dialog, to
 * that view, picking the behavior by the action code fixed at construction.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.view.View;

public final class PasscodeClickListener implements View.OnClickListener {
    public final int action;
    public final PasscodeView passcodeView;

    public PasscodeClickListener(PasscodeView passcodeView, int action) {
        this.action = action;
        this.passcodeView = passcodeView;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 reshuffles the digit keys and 1 deletes the last digit. Any other value ends
        // the activity with the PIN failure-count error, and PasscodeView passes 2 for that.
        switch(action) {
            case 0:
                PasscodeView.reshuffleKeyPad(passcodeView, passcodeView.keyPadView);
                break;
            case 1:
                passcodeView.setErrorDescription("");
                // Delete on an empty passcode only clears the error text.
                if(passcodeView.passcode.length() > 0) {
                    passcodeView.passcode = passcodeView.passcode.substring(0, passcodeView.passcode.length() - 1);
                    passcodeView.updatePasswordDots();
                }
                break;
            default:
                passcodeView.activity.finishWithError(ErrorCode.PIN_FAILURE_COUNT.getCode(), true);
        }
    }
}
