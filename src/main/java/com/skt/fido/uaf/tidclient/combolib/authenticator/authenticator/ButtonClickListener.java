/*
 * Finishes the owner's activity with an error chosen by the action number given at construction,
 * always passing false as the second argument.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener
{
    public final int action;
    public final AuthStageLayout owner;

    public ButtonClickListener (final AuthStageLayout layout, final int action)
    {
        this.action = action;
        this.owner = layout;
    }

    @Override
    public final void onClick(final View v)
    {
        switch (action)
        {
            case 0:
                this.owner.activity.finishWithError(ErrorCode.USER_CANCELLED.getCode(), false);
                break;

            // Every action other than 0, such as 1 or -1, ends with USER_LOCKOUT.
            default:
                this.owner.activity.finishWithError(ErrorCode.USER_LOCKOUT.getCode(), false);
        }
    }
}
