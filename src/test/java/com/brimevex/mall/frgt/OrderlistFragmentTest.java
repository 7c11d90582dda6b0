package com.brimevex.mall.frgt;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.activity.OrderMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the orders page opens on its first tab, asks for that tab's orders and shows its list. */
@RunWith(RobolectricTestRunner.class)
public class OrderlistFragmentTest {

    @Test
    public void ordersPageOpensAndShowsTheFirstTabsList() throws Exception {
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/order?", "{\"code\":0,\"data\":{\"offset\":\"\",\"order_items\":[]}}");
            OrderMineActivity page = Robolectric.buildActivity(OrderMineActivity.class).setup().get();
            LocalApi.idleUntil(() -> api.requests.contains("GET /v1/order?status=0&offset=&size=20"));

            OrderlistFragment tab = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderlistFragment && f.getUserVisibleHint()) tab = (OrderlistFragment) f;
            }
            assertNotNull(tab);
            OrderlistFragment shown = tab;
            // No orders: the list holds the tab's empty row.
            LocalApi.idleUntil(() -> shown.order_list_recycler_view.getChildCount() > 0);
        }
    }
}
