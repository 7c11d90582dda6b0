/*
 * Lays out a brick's coupon list inside one of three brick layouts, each of which exposes a long
 * coupon view and a row container. One coupon goes alone to the long view. With an odd count, the
 * first coupon goes to the long view and the rest fill rows of two; with an even count, the long
 * view is hidden and only rows are used. Row coupons get 1-based positions in reading order, while
 * a coupon in the long view gets a position from RandomUtils.randomInt(1, 4). Each coupon is bound
 * by a fresh CouponLongController or CouponItemController created with the page and posId.
 */
package com.brimevex.mall.business.common.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.RandomUtils;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.BrickLayoutA;
import com.brimevex.mall.business.common.view.BrickLayoutB;
import com.brimevex.mall.business.common.view.BrickLayoutC;
import com.brimevex.mall.business.common.view.CouponLongItemView;
import com.brimevex.mall.business.common.view.CouponShortItemView;
import com.brimevex.mall.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BrickCouponController extends BaseBinder<View, BrickConfModel> {

    /**
     * Position id passed to every coupon controller this class creates.
     */
    private String posId;
    /**
     * These two fields are set from whichever brick layout is passed in. A view of any other type
     * leaves them as an earlier bind set them, or null, in which case the method returns below.
     */
    private CouponLongItemView couponLongItemView;
    private LinearLayout couponContainer;
    private BrickLayoutA brickLayoutA;
    private BrickLayoutB brickLayoutB;
    private BrickLayoutC brickLayoutC;

    public BrickCouponController(String posId) {
        this.posId = posId;
    }

    @Override
    public void bind(View view, BrickConfModel model) {
        if (view == null || model == null) return;
        // With no coupons the view is left untouched.
        if (CollectionUtils.isEmpty(model.coupons)) return;
        if (view instanceof BrickLayoutA) {
            brickLayoutA = (BrickLayoutA) view;
            couponLongItemView = brickLayoutA.getCouponView();
            couponContainer = brickLayoutA.getCouponContainer();
        } else if (view instanceof BrickLayoutB) {
            brickLayoutB = (BrickLayoutB) view;
            couponLongItemView = brickLayoutB.getCouponView();
            couponContainer = brickLayoutB.getCouponContainer();
        } else if (view instanceof BrickLayoutC) {
            brickLayoutC = (BrickLayoutC) view;
            couponLongItemView = brickLayoutC.getCouponView();
            couponContainer = brickLayoutC.getCouponContainer();
        }
        if (couponContainer == null || couponLongItemView == null) return;
        int size = model.coupons.size();
        // Worked counts: 1 coupon goes to the long view only; 3 coupons give the long view plus
        // one row of two; 4 coupons give two rows of two with the long view hidden.
        if (size == 1) {
            CouponLongController controller = new CouponLongController(page, posId);
            if (model.coupons.get(0) != null) {
                // Only the long-view coupon gets a random position; null items keep their position
                // and are still passed to the controller.
                model.coupons.get(0).position = RandomUtils.randomInt(1, 4);
            }
            controller.bind(couponLongItemView, model.coupons.get(0));
            couponContainer.setVisibility(View.GONE);
            couponLongItemView.setVisibility(View.VISIBLE);
        } else if (size % 2 != 0) {
            // odd count: first coupon goes to the long view, the rest are laid out in pairs
            CouponLongController controller = new CouponLongController(page, posId);
            if (model.coupons.get(0) != null) {
                model.coupons.get(0).position = RandomUtils.randomInt(1, 4);
            }
            controller.bind(couponLongItemView, model.coupons.get(0));
            couponContainer.setVisibility(View.VISIBLE);
            couponLongItemView.setVisibility(View.VISIBLE);
            // This removes the first coupon from a copy of model.coupons, so binding the same
            // model again sees the same count and takes the same branch.
            ArrayList<CouponItem> restCoupons = new ArrayList<>(model.coupons);
            restCoupons.remove(0);
            handleCouponData(couponContainer.getContext(), couponContainer, restCoupons);
        } else {
            couponLongItemView.setVisibility(View.GONE);
            couponContainer.setVisibility(View.VISIBLE);
            // With an even count the full list is used unchanged, so row positions start at 1 with
            // the first coupon.
            handleCouponData(couponContainer.getContext(), couponContainer, model.coupons);
        }
    }

    /**
     * Rebuilds the container from scratch. It removes the old rows, splits the list into pairs
     * with splitResult, and adds one horizontal LinearLayout per pair.
     */
    private void handleCouponData(Context context, LinearLayout container, ArrayList<CouponItem> list) {
        if (CollectionUtils.isEmpty(list)) return;
        container.removeAllViews();
        int size = 2;
        // The index runs across all rows, so four coupons get positions 1, 2, 3 and 4 in reading
        // order.
        int index = 1;
        List<List<CouponItem>> couponLists = splitResult(list, size);
        if (CollectionUtils.isEmpty(couponLists)) return;
        int couponListsSize = couponLists.size();
        for (int i = 0; i < couponListsSize; i++) {
            // Null rows and null coupons are skipped and use up no position number.
            if (couponLists.get(i) == null) continue;
            int couponListSize = couponLists.get(i).size();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < couponListSize; j++) {
                if (couponLists.get(i).get(j) == null) continue;
                CouponShortItemView couponShortItemView = CouponShortItemView.newInstance(context);
                CouponItemController controller = new CouponItemController(page, posId);
                CouponItem couponItem = couponLists.get(i).get(j);
                couponItem.position = index;
                index++;
                controller.bind(couponShortItemView, couponItem);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A weight of 1 on each coupon makes the two coupons of a pair share the row width
                // equally.
                layoutParams.weight = 1;
                // Only the first coupon of a pair gets a 5dp right margin, which leaves the gap
                // between the two.
                if (j == 0) {
                    layoutParams.rightMargin = DisplayUtils.dpToPxDefault(5);
                } else {
                    layoutParams.rightMargin = DisplayUtils.dpToPxDefault(0);
                }
                layoutParams.weight = 1;
                // A 10dp bottom margin on every coupon spaces the rows apart.
                layoutParams.bottomMargin = DisplayUtils.dpToPxDefault(10);
                couponShortItemView.setLayoutParams(layoutParams);
                linearLayout.addView(couponShortItemView);
            }
            container.addView(linearLayout);
        }
    }

    /**
     * Splits the list into consecutive chunks of pageSize and returns null for an empty list or a
     * pageSize below 1. For example, 5 items with size 2 give ranges [0,2), [2,4) and [4,5). A
     * list no longer than pageSize comes back as the single chunk itself. The other chunks are
     * subList views over dataList.
     */
    public static List<List<CouponItem>> splitResult(List<CouponItem> dataList, int pageSize) {
        if (CollectionUtils.isEmpty(dataList) || pageSize < 1) {
            return null;
        }

        List<List<CouponItem>> resultList = new ArrayList<>();

        if (dataList.size() <= pageSize) {

            resultList.add(dataList);
            return resultList;
        } else {
            int centerPageCount = dataList.size() / pageSize;
            int lastPageSize = dataList.size() % pageSize;

            for (int i = 0; i < centerPageCount; i++) {
                resultList.add(dataList.subList(i * pageSize, pageSize * (i + 1)));
            }

            if (lastPageSize > 0) {
                resultList.add(dataList.subList(dataList.size() - lastPageSize, dataList.size()));
            }
            return resultList;
        }
    }

}
