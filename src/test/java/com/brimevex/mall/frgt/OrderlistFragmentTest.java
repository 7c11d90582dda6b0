/*
 * Drives the orders activity against LocalApi, which serves the replies set with answer and lists
 * each request line it receives in requests. The first test checks the default tab's request and
 * its empty row. The second opens the tab at index 3 and expects a status-5 request and an order
 * footer with the confirm and delay buttons. The third shows the retry view for a refused reply,
 * swaps in a good reply and checks that tapping retry loads it. Each test closes the LocalApi with
 * try-with-resources.
 */
package com.brimevex.mall.frgt;

import static com.brimevex.mall.Screen.shows;
import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.activity.OrderMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: the orders page opens on its first tab, asks for that tab's orders and shows its list. */
@RunWith(RobolectricTestRunner.class)
public class OrderlistFragmentTest {

    @Test
    public void ordersPageOpensAndShowsTheFirstTabsList() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/order?", "{\"code\":0,\"data\":{\"offset\":\"\",\"order_items\":[]}}");
            OrderMineActivity page = Robolectric.buildActivity(OrderMineActivity.class).setup().get();
            // The first tab asks with status 0, an empty offset and a page size of 20.
            LocalApi.idleUntil(() -> api.requests.contains("GET /v1/order?status=0&offset=&size=20"));

            OrderlistFragment tab = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Several tab fragments may be added at once; the one shown is the one whose
                // user-visible hint is set.
                if (f instanceof OrderlistFragment && f.getUserVisibleHint()) tab = (OrderlistFragment) f;
            }
            assertNotNull(tab);
            // Copied to an effectively final local so the lambda below can read it.
            OrderlistFragment shown = tab;
            // No orders: the list holds the tab's empty row.
            LocalApi.idleUntil(() -> shown.order_list_recycler_view.getChildCount() > 0);
        }
    }

    @Test
    public void toReceiveTabListsItsOrdersWithTheConfirmButton() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // One order in process status 5 that allows a delayed receipt and rewards 5 coins. The
            // amount 3580 is in hundredths.
            api.answer("/v1/order?", "{\"code\":0,\"data\":{\"offset\":\"\",\"order_items\":[{\"id\":\"O3\",\"mall_name\":\"果园直送\","
                    + "\"status_text\":\"待收货\",\"process_status\":5,\"can_delay_sign\":1,\"sign_reward_coins\":5,\"payment_total\":3580,\"goods_count\":1,"
                    + "\"goods_list\":[{\"goods_id\":\"1008\",\"goods_name\":\"赣南脐橙 5斤装\",\"goods_quantity\":1,\"goods_unit_price\":3580}]}]}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMineActivity.class)
                    .putExtra(OrderMineActivity.ExtraCode.pagerIndex.name(), 3);
            OrderMineActivity page = Robolectric.buildActivity(OrderMineActivity.class, intent).setup().get();
            LocalApi.idleUntil(() -> api.requests.contains("GET /v1/order?status=5&offset=&size=20"));
            View screen = page.getWindow().getDecorView();
            LocalApi.idleUntil(() -> shows(screen, "赣南脐橙 5斤装"));
            // The order's footer, with its buttons, is its third row.
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Scrolling lays out the third row, so its buttons exist in the view tree and can
                // be found by text.
                if (f instanceof OrderlistFragment && f.getUserVisibleHint()) ((OrderlistFragment) f).order_list_recycler_view.scrollToPosition(2);
            }
            // The confirm label carries the sign_reward_coins value, 5, from the reply.
            LocalApi.idleUntil(() -> shows(screen, "确认收货+5推币") && shows(screen, "延长收货"));
        }
    }

    /** A refused first load shows the loading pager's error view with 重新加载; a tap on it asks again. */
    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        try (LocalApi api = new LocalApi()) {
            LocalApi.onWifi();
            // A reply whose code is not 0 is the refused load that should bring up the retry view.
            api.answer("/v1/order?", "{\"code\":1}");
            OrderMineActivity page = Robolectric.buildActivity(OrderMineActivity.class).setup().get();
            View screen = page.getWindow().getDecorView();
            LocalApi.idleUntil(() -> shows(screen, "重新加载"));

            // The reply is replaced before the tap, so the retry receives an order to show.
            api.answer("/v1/order?", "{\"code\":0,\"data\":{\"offset\":\"\",\"order_items\":[{\"id\":\"O4\",\"mall_name\":\"果园直送\","
                    + "\"goods_list\":[{\"goods_id\":\"1008\",\"goods_name\":\"赣南脐橙 5斤装\",\"goods_quantity\":1}]}]}}");
            // tap returns false when no view shows the text; the message then explains the
            // failure.
            assertTrue("no retry to tap", tap(screen, "重新加载"));
            LocalApi.idleUntil(() -> shows(screen, "赣南脐橙 5斤装"));
        }
    }
}
