/*
 * Lays out a brick of coupons in one of three ways. A single coupon is bound to one long coupon
 * view. An odd count shows the first coupon long and the rest as short views in rows of two, and
 * an even count puts every coupon in rows of two. bind picks the case and records the brick's
 * posId, which handleCouponData then hands to every short-coupon controller, so bind must run
 * first. splitResult does the pairing, and handleCouponData rebuilds the row container on each
 * call and numbers the short coupons in order.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.RandomUtils;
import com.brimevex.mall.business.common.controller.CouponItemController;
import com.brimevex.mall.business.common.controller.CouponLongController;
import com.brimevex.mall.business.common.itementity.CouponEntity;
import com.brimevex.mall.business.common.itemview.CouponItemView;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.CouponShortItemView;
import com.brimevex.mall.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包控件
 */
public class BrickCouponItemController extends BaseBinder<CouponItemView, CouponEntity> {

    /**
     * Position id of the last bound entity. Every bind overwrites it, and it is passed to each
     * long and short coupon controller.
     */
    private String posId;

    @Override
    public void bind(CouponItemView convertView, CouponEntity baseEntity) {
        if (convertView != null && baseEntity != null) {
            // An empty or null coupon list returns before any view is touched, so the views keep
            // whatever a previous bind left in them.
            if (CollectionUtils.isEmpty(baseEntity.coupons)) {
                return;
            }
            posId = baseEntity.posid;
            int couponCount = baseEntity.coupons.size();
            if (couponCount == 1) {//一个长红包
                CouponLongController longItemController = new CouponLongController(page, posId);
                if (baseEntity.coupons.get(0) != null) {
                    // The long coupon gets a random position from RandomUtils.randomInt(1, 4),
                    // written onto the coupon item itself. The short coupons are instead numbered
                    // in order.
                    baseEntity.coupons.get(0).position = RandomUtils.randomInt(1, 4);
                }
                longItemController.bind(convertView.getCouponView(), baseEntity.coupons.get(0));

                // Only the long view is shown. The row container is hidden so rows from an
                // earlier, larger bind stay out of sight.
                convertView.getCouponContainer().setVisibility(View.GONE);
                convertView.getCouponView().setVisibility(View.VISIBLE);
            } else if (couponCount % 2 != 0) {//奇数红包
                CouponLongController longItemController = new CouponLongController(page, posId);
                if (baseEntity.coupons.get(0) != null) {
                    baseEntity.coupons.get(0).position = RandomUtils.randomInt(1, 4);
                }
                longItemController.bind(convertView.getCouponView(), baseEntity.coupons.get(0));

                convertView.getCouponContainer().setVisibility(View.VISIBLE);
                convertView.getCouponView().setVisibility(View.VISIBLE);
                // The first coupon is removed from a copy, so the entity's own list keeps all its
                // coupons and binding the same entity again gives the same layout.
                ArrayList<CouponItem> shortCoupons = new ArrayList<>(baseEntity.coupons);
                shortCoupons.remove(0);
                handleCouponData(convertView.getContext(), convertView.getCouponContainer(), shortCoupons);
            } else {//偶数红包
                // With an even count every row holds two coupons; e.g. 4 coupons give two rows
                // numbered 1-2 and 3-4.
                convertView.getCouponView().setVisibility(View.GONE);
                convertView.getCouponContainer().setVisibility(View.VISIBLE);
                handleCouponData(convertView.getContext(), convertView.getCouponContainer(), baseEntity.coupons);
            }
        }
    }

    private void handleCouponData(Context context, LinearLayout layout, ArrayList<CouponItem> infos) {
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        // Rows are rebuilt from scratch on each bind, so without this a recycled view would stack
        // new rows under old ones.
        layout.removeAllViews();
        List<List<CouponItem>> couponLists = splitResult(infos, 2);
        if (CollectionUtils.isEmpty(couponLists)) {
            return;
        }

        int size = couponLists.size();
        // Position runs from 1 across all rows. Null entries are skipped without using up a
        // number.
        int position = 1;
        for (int i = 0; i < size; i++) {
            if (couponLists.get(i) == null) {
                continue;
            }
            int couponSize = couponLists.get(i).size();
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < couponSize; j++) {
                if (couponLists.get(i).get(j) == null) {
                    continue;
                }
                CouponShortItemView channelView = CouponShortItemView.newInstance(context);
                CouponItemController itemController = new CouponItemController(page, posId);
                itemController.setPage(page);
                CouponItem item = couponLists.get(i).get(j);
                // The position is written onto the shared CouponItem object, so it also changes
                // the item held in the entity's list.
                item.position = position;
                itemController.bind(channelView, item);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Equal weights make the coupons of a row share its width evenly.
                lp.weight = 1;
                // Only the first coupon of a row gets a 5dp right margin, which forms the gap
                // between the pair.
                if (j == 0) {
                    //第一个
                    lp.rightMargin = DisplayUtils.dpToPxDefault(5.0F);
                } else {
                    //其他
                    lp.rightMargin = DisplayUtils.dpToPxDefault(0.0F);
                }
                lp.weight = 1;
                lp.bottomMargin = DisplayUtils.dpToPxDefault(10.0F);
                channelView.setLayoutParams(lp);
                ll.addView(channelView);
                position = position + 1;
            }
            layout.addView(ll);
        }
    }


    /**
     * Splits sourceList into consecutive chunks of splitSize, with the last chunk holding the
     * remainder. It returns null for an empty list or a splitSize below 1. Example: 5 items with
     * splitSize 2 give listPair 2 and remainder 1, so the chunks are [0,2), [2,4) and [4,5).
     */
    public static List<List<CouponItem>> splitResult(List<CouponItem> sourceList, int splitSize) {
        if (CollectionUtils.isEmpty(sourceList) || splitSize < 1) {
            return null;
        }
        List<List<CouponItem>> result = new ArrayList<>();
        // A list no longer than one chunk is returned as the only element, and it is the source
        // list itself, not a copy.
        if (sourceList.size() <= splitSize) {
            result.add(sourceList);
            return result;
        }
        int listPair = sourceList.size() / splitSize;
        int remainder = sourceList.size() % splitSize;
        for (int i = 0; i < listPair; i++) {
            // subList returns views backed by sourceList, so the chunks reflect later changes to
            // it.
            List<CouponItem> ll = sourceList.subList(i * splitSize, splitSize * (i + 1));
            result.add(ll);
        }
        if (remainder > 0) {
            List<CouponItem> ll = sourceList.subList(sourceList.size() - remainder
                    , sourceList.size());
            result.add(ll);
        }
        return result;
    }
}
