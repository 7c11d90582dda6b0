package com.brimevex.mall.business.goods.activity;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.utils.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The goods page asks the API host for the goods and shows its title and its price, which
 * the server sends in cents.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void showsTheGoodsTitleAndPrice() throws Exception {
        api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2}}");
        Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Tea cup"));

        assertTrue(shows(page.getWindow().getDecorView(), "¥39.9"));
    }
}
