package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.brimevex.mall.app.R;
import com.brimevex.mall.view.TranslationViewGroup;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds layout_home_dispatcher_v2_top_nav: each view is found by its id; the root is the layout's root.
 */
public class HomeV2BindingImpl extends HomeV2Binding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.indicator, 1);
        sViewsWithIds.put(R.id.rightIcon, 2);
        sViewsWithIds.put(R.id.searchContainer, 3);
        sViewsWithIds.put(R.id.statusBarView, 4);
        sViewsWithIds.put(R.id.translationView, 5);
    }

    /** One bit per variable, and the top bit for "everything". */
    private long mDirtyFlags = 0x1L;

    public HomeV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HomeV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MagicIndicator) bindings[1],
                (ImageView) bindings[2],
                (ViewGroup) bindings[3],
                (View) bindings[4],
                (TranslationViewGroup) bindings[5]);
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
