/*
 * Opens coin-priced goods 8 while signed in, with the wallet answering 1280 coins against a price
 * of 2000, and taps the redeem button. It checks that the dialog which appears shows both expected
 * texts and that the wallet was requested by GET. The token is cleared in finally so it does not
 * reach other tests, and the local server closes with the try block.
 */
package com.brimevex.mall.business.goods.activity;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.ActivityIntents;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user taps "redeem" on a coin-priced goods item; the wallet holds fewer coins
 * than the item costs, so the page tells of it and offers the way to earn coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCoinGoodsTest {

    @Test
    public void redeemWithTooFewCoinsShowsTheCoinDialog() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // money_types [1] with min_normal_coin 2000 makes this a coin-priced item, and the
            // 1280 coins in the wallet answer below leave the user 720 short.
            api.answer("/v2/goods/8?", "{\"code\":0,\"data\":{\"goods_id\":\"8\",\"mall_id\":1,\"goods_name\":\"Coin mug\","
                    + "\"min_normal_coin\":2000,\"money_types\":[1],\"order_mode\":2}}");
            api.answer("/v1/wallets/deposit", "{\"code\":0,\"data\":{\"coins\":1280,\"diamonds\":0}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                    ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "8", new HashMap<>())).setup().get();
            LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Coin mug"));
            page.findViewById(R.id.details_redeem_now).performClick();
            // The dialog is awaited rather than read at once, since it may show only after queued
            // work and the wallet answer have run.
            LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(shows(dialog.getWindow().getDecorView(), "您的推币不足"));
            assertTrue(shows(dialog.getWindow().getDecorView(), "如何获取推币"));
            // Confirms that a GET for the wallet deposit reached the local server, so the coin
            // count the page compared came from this answer.
            assertNotNull(api.requests.stream().filter(r -> r.startsWith("GET /v1/wallets/deposit")).findFirst().orElse(null));
            // Runs the remaining main-looper work before the server closes and the token is
            // cleared.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }
}
