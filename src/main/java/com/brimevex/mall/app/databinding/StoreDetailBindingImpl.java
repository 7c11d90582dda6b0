/*
 * Binds the shop page to a StoreViewModel and a shared click listener. mapBindings collects the
 * views into slots 1 to 16, the include at slot 14 is wrapped in a StoreTitleBarBinding, and the
 * view model is registered as local field 0. Each setter sets its own dirty bit (0x1 model, 0x2
 * listener, 0x4 all) and requests a rebind. executeBindings writes the follow and shop-name texts
 * when the model bit is set, and gives the listener to each button in CLICKABLE_IDS when the
 * listener bit is set.
 */
package com.brimevex.mall.app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.brimevex.mall.app.R;
import com.brimevex.mall.store.ui.HeaderBackgroundView;
import com.brimevex.mall.store.ui.SlideLayout;
import com.brimevex.mall.store.vm.StoreViewModel;
import com.brimevex.mall.view.RatingBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds activity_store_detail: each view is found by its id; the root is the layout's root.
 * Variables are written to the views on the next frame after they change.
 */
public class StoreDetailBindingImpl extends StoreDetailBinding {

    /** The page's buttons; their taps go to the click listener. */
    private static final int[] CLICKABLE_IDS = {R.id.mall_back_btn, R.id.id_btn_search, R.id.id_btn_attention_top,
            R.id.id_btn_attention, R.id.id_btn_menus, R.id.id_btn_kefu, R.id.id_tv_mall_name};

    /**
     * The slots run from 1 to 16, which is why mapBindings is asked for 17 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.couponRecyclerView, 2);
        sViewsWithIds.put(R.id.danmuContainer, 3);
        sViewsWithIds.put(R.id.followButton, 4);
        sViewsWithIds.put(R.id.headerBackground, 5);
        sViewsWithIds.put(R.id.headerLayout, 6);
        sViewsWithIds.put(R.id.magicIndicator, 7);
        sViewsWithIds.put(R.id.mallIconView, 8);
        sViewsWithIds.put(R.id.mallInfoLayout, 9);
        sViewsWithIds.put(R.id.slideLayout, 10);
        sViewsWithIds.put(R.id.starBar, 11);
        sViewsWithIds.put(R.id.statusBarView, 12);
        sViewsWithIds.put(R.id.tabLayout, 13);
        sViewsWithIds.put(R.id.titleBar, 14);
        sViewsWithIds.put(R.id.toolbarLayout, 15);
        sViewsWithIds.put(R.id.viewPager, 16);
    }

    /** One bit per variable, and the top bit for "everything". */
    private long mDirtyFlags = 0x7L;

    public StoreDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private StoreDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single watched slot that setViewModel uses. If slot 14 is
        // null, the title bar helper is built on the page root, so titleBar is never null.
        super(bindingComponent, root, 1,
                (View) bindings[1],
                (RecyclerView) bindings[2],
                (RelativeLayout) bindings[3],
                (TextView) bindings[4],
                (HeaderBackgroundView) bindings[5],
                (View) bindings[6],
                (MagicIndicator) bindings[7],
                (ImageView) bindings[8],
                (View) bindings[9],
                (SlideLayout) bindings[10],
                (RatingBar) bindings[11],
                (View) bindings[12],
                (View) bindings[13],
                new StoreTitleBarBinding(bindings[14] != null ? (View) bindings[14] : root),
                (View) bindings[15],
                (ViewPager) bindings[16]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x7 sets the model, listener and all bits at once, so the next pass writes both the
            // texts and the listeners.
            mDirtyFlags = 0x7L;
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
    public void setViewModel(@Nullable StoreViewModel viewModel) {
        // Registers the new model as local field 0, replacing any earlier one, so that
        // onFieldChange hears its changes.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Only 0x2 is set, so the texts are left alone on the next pass: 0x2 & 0x5 is 0, while
            // 0x2 & 0x6 is 2.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the model is watched, so id 0 maps to bit 0x1, and returning true asks for a
        // rebind.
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
            // Cleared under the lock before any view is touched, so a setter run mid-pass leaves a
            // new bit and a new rebind request.
            mDirtyFlags = 0;
        }
        // 0x5 means the model bit or the all bit, so a listener-only change skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                followButton.setText(viewModel.getFollowText());
                // The shop name view is looked up by id on each pass rather than kept in a field.
                // It is written only when it is a TextView, and a missing view is skipped.
                View mallName = getRoot().findViewById(R.id.id_tv_mall_name);
                if (mallName instanceof TextView) {
                    ((TextView) mallName).setText(viewModel.getMallName());
                }
            }
        }
        // 0x6 means the listener bit or the all bit, so a model-only change leaves the button
        // listeners as they are.
        if ((dirtyFlags & 0x6L) != 0) {
            for (int id : CLICKABLE_IDS) {
                View button = getRoot().findViewById(id);
                // Buttons absent from the layout are skipped, and a null listener clears the
                // listener on each button that is found.
                if (button != null) {
                    button.setOnClickListener(clickListener);
                }
            }
        }
    }
}
