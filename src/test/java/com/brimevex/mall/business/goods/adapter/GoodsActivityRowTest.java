/*
 * Loads goods 7 whose activity_info carries a title, a description and a goods link, and waits for
 * the title to show. It then taps the title and checks that the next started activity is another
 * goods page for the id taken from the link's query. The tall-screen qualifier on the class gives
 * the row room to be laid out.
 */
package com.brimevex.mall.business.goods.adapter;

import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.utils.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** A goods page's activity row: a tap on its words opens the activity's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so the activity row is laid out
public class GoodsActivityRowTest {

    @Test
    public void aTapOnTheActivityRowOpensItsLink() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // The url's id=8 is what the opened page must receive as its goods_id.
            api.answer("/v2/goods/7?", "{\"code\":0,\"data\":{\"goods_id\":\"7\",\"mall_id\":1,\"goods_name\":\"Tea cup\","
                    + "\"min_normal_price\":3990,\"min_group_price\":3990,\"money_types\":[0],\"order_mode\":2,"
                    + "\"activity_info\":{\"show_tag\":0,\"title\":\"限时秒杀\",\"desc\":\"秒杀价¥9.9\",\"url\":\"brimevex://goods?id=8\"}}}");
            Activity page = Robolectric.buildActivity(GoodsDetailsActivity.class,
                    ActivityIntents.goodsDetailIntent(RuntimeEnvironment.getApplication(), "7", new HashMap<>())).setup().get();
            LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "限时秒杀"));

            assertTrue(tap(page.getWindow().getDecorView(), "限时秒杀"));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
            // 8 comes from id=8 in the activity's url, so the link is parsed into a goods_id extra
            // rather than passed on whole.
            assertEquals("8", next.getStringExtra("goods_id"));
        }
    }
}
