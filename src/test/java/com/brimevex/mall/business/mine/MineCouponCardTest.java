/*
 * Builds the Mine list's coupon card, view type 3, from MineAdapter on a bare activity and drives
 * it the way a user would. The first test taps the card while signed out. It then signs in by
 * putting an entity with a token into LoginAndRefreshTokenModel's shared instance, rebinds and
 * taps again, clearing the user in finally so later tests start signed out. The second test binds
 * a recommended coupon parsed with Gson, lays the card out as the activity's content, and checks
 * that the on-screen rectangles of its value, condition and button do not overlap.
 */
package com.brimevex.mall.business.mine;

import static com.brimevex.mall.Screen.find;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.mine.viewholder.BaseMineViewHolder;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a tap on the Mine tab's coupon card asks a signed-out user to sign in, and opens a
 * signed-in user's coupon page; its coupon shows value, condition and button apart.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCouponCardTest {

    @Test
    public void aTapOnTheCouponCardAsksForSignInThenOpensTheCouponPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // View type 3 selects the coupon card. The FrameLayout serves as the parent passed to
        // onCreateViewHolder.
        BaseMineViewHolder holder = new MineAdapter(host).onCreateViewHolder(new FrameLayout(host), 3);
        View card = holder.itemView;

        assertTrue(tap(card, "我的优惠券"));
        // While signed out, the tap starts LoginActivity, which is read here from the host's
        // shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
        user.setToken("token");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
        try {
            UserCouponData coupons = new UserCouponData();
            coupons.user_unused_coupon_count = 2;
            // Rebinds with two unused coupons after sign-in, then taps the card again.
            holder.onBind(new MineItem(3, coupons), 0);
            assertTrue(tap(card, "我的优惠券"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
        // Read from the application's shadow after the user has been cleared. The url extra must
        // point at mycoupon.html.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("mycoupon.html"));
    }

    @Test
    public void aCouponShowsItsValueConditionAndButtonApart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMineViewHolder holder = new MineAdapter(host).onCreateViewHolder(new FrameLayout(host), 3);
        // Making the card the activity's content gets it measured and laid out, which gives its
        // texts real rectangles.
        host.setContentView(holder.itemView);
        // Parses one coupon named 满99减10 with two recommended goods. Its type-0 discount value of
        // 1000 is expected on screen as ¥10.
        UserCouponData coupons = new Gson().fromJson("{\"recommend_coupons_overview\":[{\"coupon\":{\"id\":\"1\",\"name\":\"满99减10\","
                + "\"discount\":{\"type\":0,\"value\":\"1000\"}},\"recommend_goods\":[{\"goods_id\":\"1001\"},{\"goods_id\":\"1002\"}]}]}", UserCouponData.class);
        // isRecommendCoupon is not in the JSON, so it is set on the parsed coupon.
        coupons.recommend_coupons_overview.get(0).coupon.isRecommendCoupon = true;
        holder.onBind(new MineItem(3, coupons), 0);
        shadowOf(Looper.getMainLooper()).idle();

        Rect value = rect(holder.itemView, "¥10"), condition = rect(holder.itemView, "满99减10"), button = rect(holder.itemView, "立即领取");
        // Checks each pair of rectangles. Each failure message prints both rectangles of its pair.
        assertFalse(value + " " + condition, Rect.intersects(value, condition));
        assertFalse(value + " " + button, Rect.intersects(value, button));
        assertFalse(condition + " " + button, Rect.intersects(condition, button));
    }

    private static Rect rect(View root, String text) {
        Rect rect = new Rect();
        // Fails, naming the text, when its view has no visible, non-empty rectangle.
        assertTrue(text, find(root, text).getGlobalVisibleRect(rect) && !rect.isEmpty());
        return rect;
    }
}
