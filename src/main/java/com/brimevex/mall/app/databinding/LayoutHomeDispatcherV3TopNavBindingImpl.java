/*
 * Connects the V3 top bar layout to its base binding. mapBindings collects the views into an array
 * indexed by the numbers in sViewsWithIds, the private constructor casts each slot to its field
 * type, and then the whole binding is marked dirty. setClickHandler sets bit 0x1 and requests a
 * rebind, and executeBindings later copies the handler onto the root view.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import com.brimevex.mall.app.R;
import com.obvelia.base.view.ScrollChangeView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds layout_home_dispatcher_v3_top_nav: each view is found by its id; the root is the layout's root.
 * Variables are written to the views on the next frame after they change.
 */
public class LayoutHomeDispatcherV3TopNavBindingImpl extends LayoutHomeDispatcherV3TopNavBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. The slots run from 1 to
     * 10, which is why mapBindings is asked for 11 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.animIcon, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.navBarIcon, 3);
        sViewsWithIds.put(R.id.navBarLayout, 4);
        sViewsWithIds.put(R.id.navIndicator, 5);
        sViewsWithIds.put(R.id.searchBarIcon, 6);
        sViewsWithIds.put(R.id.searchLayout, 7);
        sViewsWithIds.put(R.id.statusBar, 8);
        sViewsWithIds.put(R.id.topBar, 9);
        sViewsWithIds.put(R.id.trumpetLayout, 10);
    }

    /** One bit per variable, and the top bit for "everything". */
    private long mDirtyFlags = 0x3L;

    public LayoutHomeDispatcherV3TopNavBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private LayoutHomeDispatcherV3TopNavBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (View) bindings[2],
                (ImageView) bindings[3],
                (View) bindings[4],
                (MagicIndicator) bindings[5],
                (ImageView) bindings[6],
                (ScrollChangeView) bindings[7],
                (View) bindings[8],
                (View) bindings[9],
                (ScrollChangeView) bindings[10]);
        // setRootTag ties this binding to the root view so the binding can be looked up from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 sets both the click-handler bit and the all bit, so the next executeBindings
            // rewrites every bound property.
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
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // Only bit 0x1 is added, and the 0x3 mask in executeBindings still catches it: flags
            // 0x0 become 0x1, and 0x1 & 0x3 is nonzero, so the root listener is reassigned on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding watches nothing (localFieldCount 0), so no field change can make it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are cleared under the lock before any view is touched. A setter called during
            // the pass therefore sets a fresh bit and schedules another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler removes any click listener from the root view.
            getRoot().setOnClickListener(clickHandler);
        }
    }
}
