/*
 * Opens the page for shop 101 against a canned info answer and an empty goods answer. It then taps
 * the sort labels by their text and waits until a goods request carrying each sort parameter has
 * been recorded.
 */
package com.brimevex.mall.activity;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brimevex.mall.LocalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop page's sort bar re-sorts its goods by sales, then by price. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Test
    public void tappingSalesThenPriceSortsTheShopsGoods() throws Exception {
        try (LocalApi api = new LocalApi()) {
            Context app = RuntimeEnvironment.getApplication();
            LocalApi.onWifi();
            api.answer("/v2/mall/101/info", "{\"code\":0,\"data\":{\"mall_id\":101,\"mall_name\":\"青禾生活馆\"}}");
            api.answer("/v1/mall/101/goods", "{\"code\":0,\"data\":{\"items\":[],\"offset\":\"\"}}");
            Activity page = Robolectric.buildActivity(ShopDetailsActivity.class,
                    new Intent(app, ShopDetailsActivity.class).putExtra("mall_id", 101L)).setup().get();
            // The first goods request shows the page has loaded before the sort bar is tapped.
            LocalApi.idleUntil(() -> requested(api, "GET /v1/mall/101/goods"));

            // tap returns whether a view with that text was tapped, so a missing label fails here
            // with its own message.
            assertTrue("no sales sort to tap", tap(page.getWindow().getDecorView(), "销量"));
            LocalApi.idleUntil(() -> requested(api, "sort=_sales"));
            assertTrue("no price sort to tap", tap(page.getWindow().getDecorView(), "价格"));
            LocalApi.idleUntil(() -> requested(api, "sort=price"));
        }
    }

    /**
     * Scans every recorded request and matches only goods GETs for shop 101 that contain part, so
     * another endpoint with the same parameter does not count.
     */
    private static boolean requested(LocalApi api, String part) {
        for (String request : api.requests) {
            if (request.startsWith("GET /v1/mall/101/goods") && request.contains(part)) return true;
        }
        return false;
    }
}
