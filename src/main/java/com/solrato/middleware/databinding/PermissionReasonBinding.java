/*
 * Fills the permission reason dialog from four strings and one click listener. Each setter stores
 * its value and calls changed, which marks the binding dirty under the object's lock and asks for
 * a rebind. executeBindings later clears the flag and writes all four texts and the listener into
 * the views in one pass. The views come from mapBindings in the constructor. The same handler is
 * set on both OK and cancel, so it must tell them apart by the view it receives. setVariable
 * accepts no id, so values arrive only through the typed setters.
 */
package com.solrato.middleware.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.solrato.middleware.R;

/**
 * Binds mw_dialog_permission_reason: a title, the reason text and the OK (txtOK) and cancel
 * (txtCancel) buttons, whose taps go to the click handler.
 */
public class PermissionReasonBinding extends ViewDataBinding {

    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is the root, hence the
     * size 5 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtTitle, 1);
        sViewsWithIds.put(R.id.txtReason, 2);
        sViewsWithIds.put(R.id.txtOK, 3);
        sViewsWithIds.put(R.id.txtCancel, 4);
    }

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView reasonView;
    @NonNull
    public final TextView okView;
    @NonNull
    public final TextView cancelView;

    private String title;
    private String reason;
    private String okText;
    private String cancelText;
    private View.OnClickListener clickHandler;
    /**
     * One flag covers every field, so any change rewrites all views; it starts true so the first
     * pass runs.
     */
    private boolean dirty = true;

    public PermissionReasonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PermissionReasonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, which is why onFieldChange always reports no change.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        titleView = (TextView) bindings[1];
        reasonView = (TextView) bindings[2];
        okView = (TextView) bindings[3];
        cancelView = (TextView) bindings[4];
        setRootTag(root);
        // Schedules a first pass of executeBindings even before any setter is called.
        invalidateAll();
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public void setReason(String reason) {
        this.reason = reason;
        changed();
    }

    public void setOkText(String okText) {
        this.okText = okText;
        changed();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        changed();
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        changed();
    }

    private void changed() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the views are written, so a setter called while they are
        // being filled marks the binding dirty again and gets its own rebind instead of being
        // lost.
        synchronized (this) {
            dirty = false;
        }
        titleView.setText(title);
        reasonView.setText(reason);
        okView.setText(okText);
        cancelView.setText(cancelText);
        okView.setOnClickListener(clickHandler);
        cancelView.setOnClickListener(clickHandler);
    }
}
