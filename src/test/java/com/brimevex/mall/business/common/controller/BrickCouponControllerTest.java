/*
 * Binds brick controllers to freshly inflated brick views inside a started Activity. The coupon
 * test binds one model twice to the same BrickLayoutA, as a recycled row would be bound. It checks
 * that the model still holds three coupons and the container one row of two coupon views. The
 * goods test binds an item with one tag and checks that the tags view is not empty.
 */
package com.brimevex.mall.business.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.BrickItemView;
import com.brimevex.mall.business.common.view.BrickLayoutA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A coupon brick shows the same coupons each time its row is bound, and a goods cell shows its
 * tags in its tags view.
 */
@RunWith(RobolectricTestRunner.class)
public class BrickCouponControllerTest {

    @Test
    public void aRecycledRowKeepsAllThreeCoupons() {
        // A started plain Activity supplies the context the brick views are inflated with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrickLayoutA layout = BrickLayoutA.newInstance(activity);
        BrickConfModel model = new BrickConfModel();
        model.coupons = new ArrayList<>();
        // Three coupons, c1 to c3, named 1元券 to 3元券.
        for (int i = 1; i <= 3; i++) {
            CouponItem coupon = new CouponItem();
            coupon.id = "c" + i;
            coupon.name = i + "元券";
            model.coupons.add(coupon);
        }
        BrickCouponController controller = new BrickCouponController("brick.1");

        // Bound twice on purpose: the second bind must leave both the model's list and the
        // container as one bind left them.
        controller.bind(layout, model);
        controller.bind(layout, model);

        // A bind that moved coupons out of the model would leave fewer than three here.
        assertEquals(3, model.coupons.size());
        // The long coupon takes the first, and one row of two holds the others.
        LinearLayout container = layout.getCouponContainer();
        assertEquals(1, container.getChildCount());
        assertEquals(2, ((LinearLayout) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void aGoodsCellShowsItsTagsInItsTagsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrickItemView cell = BrickItemView.newInstance(activity);
        BrickConfModel.Item goods = new BrickConfModel.Item();
        goods.goods_name = "陶瓷马克杯";
        goods.tags = new ArrayList<>(Collections.singletonList("包邮"));

        new BrickItemController("brick.1").bind(cell, goods);

        TextView tags = cell.findViewById(AppResources.IdRes2.tags_text_view);
        // Only checks that some text was set, not that it equals 包邮.
        assertTrue("no tag drawn", tags.getText().length() > 0);
    }
}
