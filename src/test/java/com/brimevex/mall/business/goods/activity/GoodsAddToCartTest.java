/*
 * Drives the goods page against a LocalApi that answers the goods request with two single-spec
 * SKUs and the cart post with a delta of 1, signed in with a token. The test waits for the
 * alone-purchase layout to be tagged 0 and records the badge count. It then taps through the SKU
 * dialog and waits first for the cart POST, then for the count to rise by one. tearDown clears the
 * token so later tests start signed out.
 */
package com.brimevex.mall.business.goods.activity;

import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.badge.BadgeCounter;
import com.brimevex.mall.business.goods.view.sku.ProductSkuDialog;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.utils.ActivityIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * On the goods page the cart button opens the SKU sheet with each spec value; once a spec
 * is picked, confirming posts the SKU to the cart and the cart count goes up by the server's delta.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsAddToCartTest {

    @After
    public void tearDown() {
        // The login model is reached through getInstance, so the token set in the test would
        // otherwise stay for other tests.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void confirmingAPickedSkuAddsItToTheCartAndRaisesTheCount() throws Exception {
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        // try-with-resources closes the local server even when an assertion fails.
        try (LocalApi api = new LocalApi()) {
            // Prices are in cents, and both SKUs carry one spec under the same key, so the sheet
            // has two values to choose from.
            api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                    + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2,"
                    + "\"show_shopping_cart\":0,\"no_order\":0,\"skus\":[" + sku(71, "红", 3990) + "," + sku(72, "蓝", 4190) + "]}}");
            api.answer("/v1/cart/sku", "{\"code\":0,\"data\":{\"delta\":1}}");
            GoodsDetailsActivity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                    ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
            // The tag equal to 0 is the sign this test uses that the page has bound the goods, and
            // the baseline count below is read only after it.
            LocalApi.idleUntil(() -> Integer.valueOf(0).equals(page.details_fight_alone_layout.getTag()));
            // The count is read as a baseline rather than assumed to be zero, since BadgeCounter
            // is a shared instance that other tests may already have changed.
            int before = BadgeCounter.getInstance().count;

            page.details_fight_alone_layout.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof ProductSkuDialog && sheet.isShowing());
            assertTrue("the sheet lists each spec value", shows(sheet.getWindow().getDecorView(), "红"));
            // Each tap is asserted, so a label that is missing from the sheet fails here rather
            // than as a timeout in the waits below.
            assertTrue(tap(sheet.getWindow().getDecorView(), "蓝"));
            assertTrue(tap(sheet.getWindow().getDecorView(), "确定"));

            // Waiting for the POST first tells apart a request that was never sent from a count
            // that never rose.
            LocalApi.idleUntil(() -> api.requests.stream().anyMatch(r -> r.startsWith("POST /v1/cart/sku")));
            LocalApi.idleUntil(() -> BadgeCounter.getInstance().count == before + 1);
            assertEquals(before + 1, BadgeCounter.getInstance().count);
        }
    }

    /**
     * Builds one SKU JSON object whose sku_id and spec_id share the id, with equal normal and
     * group prices in cents and a stock of 5; for example sku(72, ..., 4190) is a SKU priced
     * 41.90.
     */
    private static String sku(int id, String colour, int cents) {
        return "{\"sku_id\":" + id + ",\"normal_price\":" + cents + ",\"group_price\":" + cents + ",\"quantity\":5,\"is_onsale\":true,"
                + "\"specs\":[{\"spec_key\":\"颜色\",\"spec_value\":\"" + colour + "\",\"spec_id\":" + id + "}]}";
    }
}
