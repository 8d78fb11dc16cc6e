// View binding for res/layout/ch_view_mobile_number_input.xml, as the build's view binding would generate it.
package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dordavel.channel.plugin.android.R;

public final class ChViewMobileNumberInputBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.EditText chEditMobileNumberInput;

    private ChViewMobileNumberInputBinding(View rootView) {
        this.rootView = rootView;
        // Null when the id is missing; a view there that is neither an EditText nor a subclass of
        // it throws ClassCastException.
        this.chEditMobileNumberInput = rootView.findViewById(R.id.ch_edit_mobile_number_input);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChViewMobileNumberInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout's root rather than parent, with layout params built by parent from
        // the root's layout_ attributes.
        View root = inflater.inflate(R.layout.ch_view_mobile_number_input, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent throws NullPointerException.
            parent.addView(root);
        }
        return new ChViewMobileNumberInputBinding(root);
    }
}
