/*
 * Builds a full-width, untitled dialog with a transparent window background from the
 * dialog_notification layout and keeps its title, content, submit and cancel views.
 * setSubmitButton and setCancelButton each make a button visible, set its text and attach a click
 * handler. The submit handler dismisses the dialog before running the caller's listener.
 */
package com.skt.fido.uaf.tidclient.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;
import com.skt.tid.LayoutResources;
import com.skt.tid.ViewIds;

public final class NotificationDialog extends Dialog {
    public final TextView titleView;
    public final TextView contentView;
    public final TextView submitButton;
    public final TextView cancelButton;

    public NotificationDialog(Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme of the given context.
        super(context, 0);
        // The feature must be requested before setContentView, or the
        // window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(LayoutResources.dialog_notification);
        // The params must be passed back through setAttributes for the
        // change to take effect.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // MATCH_PARENT stretches the dialog to the window's full width instead of wrapping its
        // content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // findViewById returns null when the layout has no view with that id, and the setters
        // below check for that before touching a button.
        titleView = findViewById(ViewIds.dialogTitle);
        contentView = findViewById(ViewIds.dialogContent);
        submitButton = findViewById(ViewIds.submit);
        cancelButton = findViewById(ViewIds.cancel);
    }

    public final void setCancelButton(String cancelText) {
        View view = this.cancelButton;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.cancelButton.setText(cancelText);
            this.cancelButton.setOnClickListener(new ActionClickListener(this, 4));
        }
    }

    public final void setSubmitButton(String submitText, View.OnClickListener submitClickListener) {
        View view = this.submitButton;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.submitButton.setText(submitText);
            // A null submitClickListener still gives a working button that just closes the dialog.
            this.submitButton.setOnClickListener(new DismissClickListener(this, submitClickListener));
        }
    }
}
