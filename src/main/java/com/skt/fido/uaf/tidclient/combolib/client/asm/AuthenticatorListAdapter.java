/*
 * Builds each row of the authenticator selector dialog. The row at a position is a layout holding
 * one child view per AuthenticatorInfo in the matching inner list, and each child shows a decoded
 * icon, a title and a description. The ArrayAdapter's own objects list sets the row count, while
 * the separate authenticators list of lists supplies the content, so the two must line up by
 * position.
 */
package com.skt.fido.uaf.tidclient.combolib.client.asm;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AuthenticatorInfo;
import com.skt.tid.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AuthenticatorListAdapter extends ArrayAdapter {
    /**
     * Outer index matches the adapter position; each element must be an ArrayList of
     * AuthenticatorInfo, because getView casts it to one.
     */
    public final List authenticators;
    public final AuthenticatorSelectorActivity activity;

    /**
     * activity supplies the layout inflater; objects backs the ArrayAdapter and so decides how
     * many rows are requested.
     */
    public AuthenticatorListAdapter(AuthenticatorSelectorActivity activity, AuthenticatorSelectorActivity context, int textViewResourceId, List objects, List authenticators) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        this.authenticators = authenticators;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // A new parent is inflated on every call and convertView is never reused, so each
        // displayed row is rebuilt from scratch.
        LinearLayout parentLayout = (LinearLayout) inflater.inflate(R.layout.fido_combo_authenticator_parent_selector_list, parent, false);
        // An empty authenticators list yields an empty row instead of indexing; a non-empty list
        // shorter than the row count would throw on get(position).
        if (this.authenticators.size() > 0) {
            Iterator iterator = ((ArrayList) this.authenticators.get(position)).iterator();
            while (iterator.hasNext()) {
                AuthenticatorInfo authenticator = (AuthenticatorInfo) iterator.next();
                final View selectorLayout = inflater.inflate(R.layout.fido_combo_authenticator_selector_list, parentLayout, false);
                ImageView icon = (ImageView) selectorLayout.findViewById(R.id.fido_combo_authenticator_icon);
                // An authenticator with no icon string gets the platform info drawable.
                if (authenticator.getIcon() != null) {
                    String iconData = authenticator.getIcon();
                    try {
                        // skip the 22-character header in front of the Base64 data
                        iconData = iconData.substring(22);
                        // Flag 0 is Base64.DEFAULT; a string shorter than 22 characters or
                        // undecodable Base64 throws into the catch, which shows the fallback
                        // drawable.
                        byte[] bytesIcon = Base64.decode(iconData.getBytes("UTF-8"), 0);
                        icon.setImageBitmap(BitmapFactory.decodeByteArray(bytesIcon, 0, bytesIcon.length));
                    } catch (Exception e) {
                        e.printStackTrace();
                        icon.setImageResource(android.R.drawable.ic_menu_info_details);
                    }
                } else {
                    icon.setImageResource(android.R.drawable.ic_menu_info_details);
                }
                ((TextView) selectorLayout.findViewById(R.id.fido_combo_authenticator_title)).setText(authenticator.getTitle());
                ((TextView) selectorLayout.findViewById(R.id.authenticator_desc)).setText(authenticator.getDescription());
                parentLayout.addView(selectorLayout);
            }
        }
        return parentLayout;
    }
}
