/*
 * Builds the welcome page's binding from an inflated view tree. mapBindings collects the views
 * listed in the id table into a 14-slot array, the private constructor casts them in the order
 * OptinPermissionsBinding expects, and the root is then tagged with the binding. Dirty-flag
 * bookkeeping is the only state, and it is guarded by synchronizing on the binding.
 */
package com.calldorado.optin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.R;

/**
 * Binding of layout optin_permissions_page. It declares no variables, so a rebind only clears the dirty
 * flags.
 */
public class OptinPermissionsBindingImpl extends OptinPermissionsBinding {
    /**
     * No include tags on this page need binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Guarded by this; it is -1 until the constructor's invalidateAll sets it to 1, then 0 after
     * each executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, which has no field.
        sViewsWithIds.put(R.id.headerText, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.iconImage, 3);
        sViewsWithIds.put(R.id.introText, 4);
        sViewsWithIds.put(R.id.phoneTitle, 5);
        sViewsWithIds.put(R.id.phoneMoreInfo, 6);
        sViewsWithIds.put(R.id.contactsTitle, 7);
        sViewsWithIds.put(R.id.contactsMoreInfo, 8);
        sViewsWithIds.put(R.id.termsText, 9);
        sViewsWithIds.put(R.id.firstPrivacyChoice, 10);
        sViewsWithIds.put(R.id.secondPrivacyChoice, 11);
        sViewsWithIds.put(R.id.progressView, 12);
        sViewsWithIds.put(R.id.continueButton, 13);
    }

    public OptinPermissionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: slot 0 for the root and 1 to 13 for the ids above; a view whose id is absent
        // leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private OptinPermissionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, means no observable fields are tracked; slots 1 to 13 map to the
        // parameters in order, for example slot 13 to continueButton.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.calldorado.optin.progressbar.StateProgressBar) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.Button) bindings[13]
            );
        setRootTag(root);
        // Schedules the first binding pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false: with no observed fields, there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
