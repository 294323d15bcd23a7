/*
 * Binds an inflated g page to CpraLimitDataBinding. mapBindings walks the view tree once and fills
 * a slot array from the id table, and the private constructor hands those slots to the base class
 * in its parameter order. The constructor then tags the root and marks the binding dirty, and
 * executeBindings later only clears that mark.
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
 * Binding of layout g (a page: header h, body k, title l, button m, icon n); the regulation views
 * are null. It declares no variables, so a rebind only clears the dirty flags.
 */
public class CpraLimitDataBindingGImpl extends CpraLimitDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps a view id to a slot index; mapBindings puts each view found with one of these ids into
     * that slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1 and is set to 1 by the constructor's invalidateAll; any non-zero value means a
     * rebind is pending.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is the root, which has no field.
        sViewsWithIds.put(R.id.h, 1);
        sViewsWithIds.put(R.id.k, 2);
        sViewsWithIds.put(R.id.l, 3);
        sViewsWithIds.put(R.id.m, 4);
        sViewsWithIds.put(R.id.n, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }

    public CpraLimitDataBindingGImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root in slot 0, and h, k, l, m, n and progressBar in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CpraLimitDataBindingGImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The seven nulls fill the regulation views, which g lacks. The slots then follow the base
        // parameter order, so slot 1 (h) is passed last, as headerText.
        super(bindingComponent, root, 0
            , null, null, null, null, null, null, null
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.calldorado.optin.progressbar.StateProgressBar) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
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
