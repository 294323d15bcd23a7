/*
 * Binds an inflated cpra_limit_data layout. mapBindings fills a 13-slot array from the id table,
 * and the private constructor casts each slot to its field type in the base constructor's
 * parameter order, wrapping the included switch row in CpraSwitchLayoutBinding. With no variables
 * or observed fields, only the dirty flag changes: invalidateAll sets it and executeBindings
 * clears it.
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
 * Binding of layout cpra_limit_data. It declares no variables, so a rebind only clears the dirty
 * flags.
 */
public class CpraLimitDataBindingImpl extends CpraLimitDataBinding {
    /**
     * Null, so mapBindings treats the included switch row as a plain view found by its id
     * switchLayout1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root (cpraRoot).
        sViewsWithIds.put(R.id.cpraRoot, 0);
        sViewsWithIds.put(R.id.h1, 1);
        sViewsWithIds.put(R.id.ccpaTextView1, 2);
        sViewsWithIds.put(R.id.switchText, 3);
        sViewsWithIds.put(R.id.ccpaLayout1, 4);
        sViewsWithIds.put(R.id.addLaterLayout, 5);
        // The include's root is found by this id and passed whole to CpraSwitchLayoutBinding.bind
        // in the constructor.
        sViewsWithIds.put(R.id.switchLayout1, 6);
        sViewsWithIds.put(R.id.ctaButton, 7);
        sViewsWithIds.put(R.id.iconImage, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.bodyText, 10);
        sViewsWithIds.put(R.id.titleText, 11);
        sViewsWithIds.put(R.id.headerText, 12);
    }

    public CpraLimitDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: cpraRoot at 0 and the twelve other ids at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CpraLimitDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is wrapped rather than cast; bind throws NullPointerException if the included row
        // has no checkbox, so the whole binding fails to build.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , CpraSwitchLayoutBinding.bind((View) bindings[6])
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.calldorado.optin.progressbar.StateProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Stores this binding as the root's tag, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings clears the flag.
     */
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
