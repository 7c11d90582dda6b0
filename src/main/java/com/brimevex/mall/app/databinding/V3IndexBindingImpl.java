package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import com.brimevex.mall.app.R;
import com.brimevex.mall.store.ui.HeaderBackgroundView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrato.libs.ScrollDispatcherLayout;

/**
 * Binds fragment_v3_index: each view is found by its id; the root is the layout's root.
 */
public class V3IndexBindingImpl extends V3IndexBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activityFloat, 1);
        sViewsWithIds.put(R.id.backTop, 2);
        sViewsWithIds.put(R.id.floatIcon, 3);
        sViewsWithIds.put(R.id.headerBackground, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.redBag, 6);
        sViewsWithIds.put(R.id.refreshLayout, 7);
        sViewsWithIds.put(R.id.scrollDispatcher, 8);
    }

    /** One bit per variable, and the top bit for "everything". */
    private long mDirtyFlags = 0x1L;

    public V3IndexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private V3IndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (View) bindings[2],
                (ImageView) bindings[3],
                (HeaderBackgroundView) bindings[4],
                (RecyclerView) bindings[5],
                (View) bindings[6],
                (SmartRefreshLayout) bindings[7],
                (ScrollDispatcherLayout) bindings[8]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout has no variables; its views are only handed out through the fields.
    }
}
