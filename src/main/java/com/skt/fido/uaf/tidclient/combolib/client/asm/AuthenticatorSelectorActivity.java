/*
 * Shows a dialog of matched authenticator groups and hands the chosen index back to the caller.
 * onCreate reads the groups as JSON and the titles from the launching intent, builds the adapter
 * and dialog, and adds a header row to the dialog's list. onResume shows the dialog and onPause
 * hides it. A click or a cancel sets the result through the listeners, while onStop dismisses the
 * dialog, reports selectedIndex -1 with RESULT_CANCELED and finishes.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorInfo;
import com.skt.fido.uaf.tidclient.util.Logger2;
import com.skt.tid.R;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorSelectorActivity extends Activity {
    public ArrayList authenticatorTitles = new ArrayList();
    public AlertDialog dialog;
    /**
     * Handed to the listeners, which call setResult and finish through this reference.
     */
    public final AuthenticatorSelectorActivity self = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e("SKPFIDOClient", "onCreate()");
        setContentView(R.layout.fido_combo_activity_authenticator_selector);
        Intent intent = getIntent();
        String intentStr = intent.getStringExtra("matchedAuthenticatorInfos");
        // The extra must hold a JSON list of lists of AuthenticatorInfo; Gson returns null when
        // the extra is missing.
        List<ArrayList<AuthenticatorInfo>> matchedArray = (List) new Gson().fromJson(intentStr, new MatchedAuthenticatorsTypeToken().getType());
        this.authenticatorTitles = intent.getStringArrayListExtra("authenticatorTitles");
        intent.getStringExtra("UAFIntentType");
        AuthenticatorListAdapter adapter = new AuthenticatorListAdapter(this, this, R.layout.fido_combo_authenticator_selector_list, this.authenticatorTitles, matchedArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.fido_combo_authenticator_selector_dialog_title);
        // Action 0 makes the listener return the clicked position, less one for the header, as
        // selectedIndex.
        builder.setAdapter(adapter, new AuthenticatorSelectorClickListener(this, 0));
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnCancelListener(new AuthenticatorSelectorCancelListener(this));
        ListView listView = this.dialog.getListView();
        listView.setDividerHeight(4);
        // The header takes list position 0, which is why the click listener subtracts one from the
        // position it receives.
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.fido_combo_authenticator_selector_header, listView, false));
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.e("SKPFIDOClient", "onPause()");
        if (this.dialog != null) {
            this.dialog.hide();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.e("SKPFIDOClient", "onResume()");
        // dialog is created in onCreate, which runs before onResume, so it is set by the time this
        // runs.
        this.dialog.show();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger2.e("SKPFIDOClient", "onStop()");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Leaving the screen counts as a cancel: the result is -1 with RESULT_CANCELED.
        Intent intent = new Intent();
        intent.putExtra("selectedIndex", -1);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
