package com.brimevex.mall.business.mine;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.mine.viewholder.BaseMineViewHolder;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a tap on the Mine tab's coupon card asks a signed-out user to sign in, and opens a
 * signed-in user's coupon page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCouponCardTest {

    @Test
    public void aTapOnTheCouponCardAsksForSignInThenOpensTheCouponPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMineViewHolder holder = new MineAdapter(host).onCreateViewHolder(new FrameLayout(host), 3);
        View card = holder.itemView;

        assertTrue(tap(card, "我的优惠券"));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
        user.setToken("token");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
        try {
            UserCouponData coupons = new UserCouponData();
            coupons.user_unused_coupon_count = 2;
            holder.onBind(new MineItem(3, coupons), 0);
            assertTrue(tap(card, "我的优惠券"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("mycoupon.html"));
    }
}
