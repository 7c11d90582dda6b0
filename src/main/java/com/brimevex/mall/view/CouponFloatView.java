/*
 * Shows coupons in a two-column grid inside a frame layout. The constructor inflates the layout,
 * binds the recycler view and wires the grid manager, adapter, span lookup and spacing decoration
 * once. setCoupons turns each coupon into a half-width or full-width item model in the items list,
 * then hands that list to the adapter, while the span lookup reads the same list by position.
 * setPage and setAdapterListener only pass their values on to the adapter.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.adapter.ShopDetailCouponAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.goods.CouponMallHalfEntity;
import com.brimevex.mall.business.goods.CouponMallLongEntity;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.PageReporter;

import java.util.ArrayList;
import java.util.List;

public class CouponFloatView extends FrameLayout {

    @BindView(R2.id.couponRecyclerView)
    RecyclerView couponRecyclerView;

    ShopDetailCouponAdapter adapter;
    PageReporter page;

    public CouponFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Rebuilt in place by buildItems. GridSpanLookup indexes it by adapter position, so its length
     * and order have to match what the adapter shows.
     */
    List<ItemModel> items = new ArrayList<>();

    private void initView(Context context) {
        // inflate attaches the layout to this view, and that has to happen before ButterKnife.bind
        // so that couponRecyclerView can be found.
        inflate(context, AppResources.LayoutRes2.coupon_float_view, this);
        ButterKnife.bind(this);
        if (adapter == null) {
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            adapter = new ShopDetailCouponAdapter(context, ShopDetailCouponAdapter.halfListType);
            // Each half card gets half the screen width after 48dp is taken off. For example, on a
            // 1080px screen where 48dp is 144px, the width is (1080 - 144) / 2 = 468px.
            adapter.setItemWidth((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPxDefault(48f)) / 2);
            couponRecyclerView.setLayoutManager(manager);
            // For each position, the lookup decides whether an item takes one of the two columns
            // or both.
            manager.setSpanSizeLookup(new GridSpanLookup());
            couponRecyclerView.setAdapter(adapter);
            couponRecyclerView.setVisibility(VISIBLE);
            couponRecyclerView.setItemAnimator(null);
            // Every item gets 4dp of space on each side and 10dp below, whatever its position.
            BaseStaggeredDecoration decoration = new BaseStaggeredDecoration() {

                int sideMargin = DisplayUtils.dpToPxDefault(4);
                int bottomMargin = DisplayUtils.dpToPxDefault(10);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = bottomMargin;
                    outRect.right = outRect.left = sideMargin;
                }

                @Override
                public boolean isStaggeredGridItem(View view) {
                    return true;
                }
            };
            couponRecyclerView.addItemDecoration(decoration);
            // Passes the list while it is still empty, and setCoupons fills it later.
            adapter.setItems(items);
        }
    }


    public void setPage(PageReporter page) {
        this.page = page;
        if (adapter != null) {
            adapter.setReporter(page);
        }
    }

    public void setCoupons(List<CouponEntity> couponEntities) {
        // If binding did not yield the recycler view, the call is ignored.
        if (couponRecyclerView == null) {
            return;
        }
        // An empty list hides the grid without touching items, so the old models stay behind for
        // the next non-empty call.
        if (CollectionUtils.isEmpty(couponEntities)) {
            couponRecyclerView.setVisibility(GONE);
            return;
        }
        couponRecyclerView.setVisibility(VISIBLE);
        if (adapter != null) {
            buildItems(couponEntities);
            adapter.setItems(items);
        }
    }

    private void buildItems(List<CouponEntity> couponEntities) {
        if (CollectionUtils.isEmpty(couponEntities)) {
            return;
        }
        // Cleared only after the empty check, so the previous contents survive an empty input.
        items.clear();
        int count = couponEntities.size();
        // With five coupons, positions 0 to 3 become half items in two rows and position 4 becomes
        // a full-width item. With four coupons, all of them are half items.
        boolean isOddCount = count % 2 != 0;
        // Dropping the dot gives the tag without it. posid keeps the dot and appends a 1-based
        // position, so the third coupon gets im_coupon.3.
        String fromType = "im_coupon.".replace(".", "");
        for (int i = 0; i < count; i++) {
            boolean isLast = i == count - 1;
            ItemModel itemModel;
            // with an odd count the last coupon spans the full row
            if (isOddCount && isLast) {
                itemModel = new CouponMallLongEntity();
                CouponMallLongEntity t = (CouponMallLongEntity) itemModel;
                t.couponEntity = couponEntities.get(i);
                // The caller's coupon entities are changed directly, so they carry fromType and
                // posid afterwards.
                t.couponEntity.fromType = fromType;
                t.couponEntity.posid = "im_coupon." + (i + 1);
            } else {
                itemModel = new CouponMallHalfEntity();
                CouponMallHalfEntity t = (CouponMallHalfEntity) itemModel;
                t.couponEntity = couponEntities.get(i);
                t.couponEntity.fromType = fromType;
                t.couponEntity.posid = "im_coupon." + (i + 1);
            }
            items.add(itemModel);
        }
    }


    public void setAdapterListener(ShopDetailCouponAdapter.CouponActionListener actionListener) {
        if (this.adapter != null) {
            adapter.setListener(actionListener);
        }
    }

    /**
     * An inner class, so it reads the outer items list. If the list is rebuilt without the adapter
     * being updated, its answers can go out of step.
     */
    class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            ItemModel item = items.get(position);
            // view type 1 takes a single column, everything else the full row
            if (item.getViewType() == 1) {
                return 1;
            }
            return 2;
        }
    }
}
