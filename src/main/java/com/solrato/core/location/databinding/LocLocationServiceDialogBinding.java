/*
 * The public constructor collects the root's views into a three-slot array (0 the root, 1 cancel,
 * 2 confirm) and hands it to the private constructor. setClickListener stores the listener and
 * calls invalidateAll, which marks the binding dirty and requests a rebind. executeBindings later
 * clears dirty and puts the listener on both buttons. The dirty flag is only read and written
 * under the object's lock.
 */
package com.solrato.core.location.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.solrato.core.location.R;

/**
 * Binds loc_location_service_dialog: its cancel (id_loc_cancel) and confirm (id_loc_confirm)
 * buttons send their taps to the click listener.
 */
public class LocLocationServiceDialogBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which is
     * why the array size passed to mapBindings is 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.id_loc_cancel, 1);
        sViewsWithIds.put(R.id.id_loc_confirm, 2);
    }

    @NonNull
    public final View cancelView;
    @NonNull
    public final View confirmView;

    private View.OnClickListener clickListener;
    private boolean dirty = true;

    public LocLocationServiceDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LocLocationServiceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        cancelView = (View) bindings[1];
        confirmView = (View) bindings[2];
        // Stores this binding on the root view so it can be found from the view later; the layout
        // tag on the root was cleared just above.
        setRootTag(root);
        // The binding starts dirty, so the first executeBindings applies the listener even while
        // it is still null.
        invalidateAll();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No variable id is handled here, so the listener can only be set through
        // setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Both buttons get the same listener, which must tell the taps apart by the view it
        // receives. A null listener removes any earlier listener from both buttons.
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }
}
