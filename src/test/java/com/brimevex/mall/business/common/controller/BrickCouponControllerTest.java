package com.brimevex.mall.business.common.controller;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.BrickLayoutA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A coupon brick shows the same coupons each time its row is bound. */
@RunWith(RobolectricTestRunner.class)
public class BrickCouponControllerTest {

    @Test
    public void aRecycledRowKeepsAllThreeCoupons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrickLayoutA layout = BrickLayoutA.newInstance(activity);
        BrickConfModel model = new BrickConfModel();
        model.coupons = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            CouponItem coupon = new CouponItem();
            coupon.id = "c" + i;
            coupon.name = i + "元券";
            model.coupons.add(coupon);
        }
        BrickCouponController controller = new BrickCouponController("brick.1");

        controller.bind(layout, model);
        controller.bind(layout, model);

        assertEquals(3, model.coupons.size());
        // The long coupon takes the first, and one row of two holds the others.
        LinearLayout container = layout.getCouponContainer();
        assertEquals(1, container.getChildCount());
        assertEquals(2, ((LinearLayout) container.getChildAt(0)).getChildCount());
    }
}
