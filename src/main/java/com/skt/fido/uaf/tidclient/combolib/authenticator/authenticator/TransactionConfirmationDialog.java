/*
 * A dialog fragment that shows transaction content decoded from image bytes, with confirm and
 * cancel buttons. onCreate reads the bytes from the "content" argument, which must be present
 * because onCreateView reads its length unguarded. onCreateView wires the buttons and the dialog's
 * key listener to handlers in other classes by action code, and onStart sets the window to full
 * width.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ActionClickListener;
import com.skt.tid.IdResources;
import com.skt.tid.LayoutResources;
import com.weldano.tdeal.KeyDismissListener;

/**
 * This dialog asks user to confirm the Transaction Confirmation.
 */
public class TransactionConfirmationDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;
    public Button confirmButton;
    public ImageView contentImage;
    public byte[] contentBytes;

    public TransactionConfirmationDialog() { }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentBytes = getArguments().getByteArray("content");
        // A retained instance survives configuration changes without onCreate running again, so
        // contentBytes keeps its first value.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fido_combo_transaction_confirmation_dialog_container, container, false);

        contentImage = (ImageView) rootView.findViewById(IdResources.fido_combo_tc_content);
        confirmButton = (Button) rootView.findViewById(IdResources.fido_combo_tc_confirm_button);

        Button cancelButton = (Button) rootView.findViewById(IdResources.fido_combo_tc_cancel_button);
        cancelButton.setOnClickListener(new ActionClickListener(this, 2));

        confirmButton.setOnClickListener(new ActionClickListener(this, 7));

        // decodeByteArray returns null for bytes it can't decode as an image, which leaves the
        // image view empty.
        Bitmap contentBitmap = BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.length);
        contentImage.setImageBitmap(contentBitmap);

        // Key events on the dialog go to KeyDismissListener with code 3, while the buttons use
        // codes 2 and 7.
        getDialog().setOnKeyListener(new KeyDismissListener(this, 3));

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Applied on each start, once the dialog window exists, to give it full width and content
        // height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TransactionConfirmationDialog(int i) { }
}
