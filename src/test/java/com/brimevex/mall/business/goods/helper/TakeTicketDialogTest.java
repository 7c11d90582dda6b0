/*
 * Signs in with a token and an empty profile, then answers three requests: the goods, the goods'
 * discount list with one coupon for goods 7, and the coupon-take request. It starts the goods page
 * and waits until a showing dialog contains the coupon's name. It then checks that the dialog's
 * close mark is measured at a non-zero size and passes hasArea, and that clicking it closes the
 * dialog. tearDown resets both the login model and the profile model.
 */
package com.brimevex.mall.business.goods.helper;

import static com.brimevex.mall.Screen.hasArea;
import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** A signed-in user opens goods that a shop coupon is for: the coupon is taken and its dialog shows a close mark that closes it. */
@RunWith(RobolectricTestRunner.class)
public class TakeTicketDialogTest {

    @After
    public void tearDown() {
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        UserInfoModel.getInstance().setUserProfile(null);
    }

    @Test
    public void theTakenCouponDialogsCloseMarkShowsAndClosesIt() throws Exception {
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        UserInfoModel.getInstance().setUserProfile(new UserProfile());
        try (LocalApi api = new LocalApi()) {
            api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                    + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2}}");
            // use_goods_ids lists 7, tying the coupon to the goods this page opens; btn_status is
            // 0 in this list and 3 in the take answer below.
            api.answer("/v1/goods/7/discount", "{\"code\":0,\"data\":{\"coupons\":[{\"id\":\"c1\",\"name\":\"满50减5\",\"sub_name\":\"满50元可用\","
                    + "\"discount\":{\"type\":0,\"value\":\"500\"},\"use_goods_ids\":[\"7\"],\"btn_status\":0}]}}");
            api.answer("/v2/user_coupon", "{\"code\":0,\"data\":{\"btn_status\":3,\"code\":1}}");
            Robolectric.buildActivity(GoodsDetailsActivity.class,
                    ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup();
            // The dialog is matched by the coupon name, so another dialog shown first would not
            // satisfy the wait.
            LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "满50减5"));
            Dialog dialog = ShadowDialog.getLatestDialog();

            View close = dialog.findViewById(R.id.take_ticket_close_iv);
            // On failure the message gives the measured width and height; hasArea is checked on
            // top of the measured size.
            assertTrue("the close mark is " + close.getWidth() + "x" + close.getHeight(), close.getWidth() > 0 && close.getHeight() > 0 && hasArea(close));
            assertTrue(close.performClick());
            // performClick returning true shows only that a listener ran, while isShowing then
            // proves the dialog was dismissed.
            assertFalse(dialog.isShowing());
        }
    }
}
