/*
 * Wraps the views of the switch row used on the regulation screen. bind looks up the switch under
 * a given root and fails at once when it is absent, and inflate creates a new row and runs the
 * same bind. The root is exposed twice, as getRoot() and as switchContainer.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calldorado.optin.R;

/**
 * Holds the views of layout cpra_switch_layout, which cpra_limit_data includes as switchLayout1:
 * the switch row (its root, switchContainer) and the switch (checkbox).
 */
public final class CpraSwitchLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout switchContainer;

    @NonNull
    public final SwitchCompat checkbox;

    /**
     * rootView and switchContainer receive the same object from bind.
     */
    private CpraSwitchLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout switchContainer,
                                    @NonNull SwitchCompat checkbox) {
        this.rootView = rootView;
        this.switchContainer = switchContainer;
        this.checkbox = checkbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CpraSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so the inflater returns the row itself rather than the
        // parent; the row is added to the parent afterwards when asked.
        View root = inflater.inflate(R.layout.cpra_switch_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is the switch row itself; an include may have given it another id.
     */
    @NonNull
    public static CpraSwitchLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.checkbox;
        // Searches below rootView for the switch; on a miss, the thrown message carries the id's
        // resource name.
        SwitchCompat checkbox = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
        if (checkbox == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast directly, so a root that is not a LinearLayout raises
        // ClassCastException.
        LinearLayout switchContainer = (LinearLayout) rootView;
        return new CpraSwitchLayoutBinding((LinearLayout) rootView, switchContainer, checkbox);
    }
}
