/*
 * Binds the privacy row to an AgreementState. setState registers the state as local field 0 and
 * sets dirty bit 0x1, and onFieldChange sets the same bit when that registration reports a change.
 * executeBindings then copies the text and the agreed flag into the views once per pass.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.brimevex.mall.app.R;
import com.brimevex.mall.view.login.AgreementState;

/**
 * Binds layout_privacy_complex_check: each view is found by its id; the root is the layout's root.
 * Variables are written to the views on the next frame after they change.
 */
public class PrivacyComplexCheckBindingImpl extends PrivacyComplexCheckBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.agreementText, 1);
        sViewsWithIds.put(R.id.checkBox, 2);
    }

    /** One bit per variable, and the top bit for "everything". */
    private long mDirtyFlags = 0x3L;

    public PrivacyComplexCheckBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots because the two ids map to 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PrivacyComplexCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single watched slot, which setState fills with
        // updateRegistration(0, state).
        super(bindingComponent, root, 1,
                (TextView) bindings[1],
                (CompoundButton) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** No variable is reachable by a BR id; the typed setters are used instead. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setState(@Nullable AgreementState state) {
        // Registration comes before the field is stored, so the binding starts watching the new
        // state and stops watching the old one. Passing null only unregisters.
        updateRegistration(0, state);
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id returns false and leaves the flags unchanged.
        // Returning true for id 0 lets ViewDataBinding schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both the state bit and the all bit, so either a new state or invalidateAll
        // refreshes the row.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null state neither view is written, so both keep whatever they last showed.
            if (state != null) {
                agreementText.setText(state.getText());
                // The box is only set when it differs from the state. For example, if agreed is
                // true and the box is already ticked, setChecked is not called.
                if (checkBox.isChecked() != state.isAgreed()) {
                    checkBox.setChecked(state.isAgreed());
                }
            }
        }
    }
}
