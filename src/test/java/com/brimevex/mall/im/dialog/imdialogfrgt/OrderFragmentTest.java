/*
 * Tests the chat's order picker fragment, hosted in a plain activity, with the shop's details in
 * its arguments and orders served by LocalApi. The first test checks that the request carries
 * order status 0 and the mall id. It then checks that the second row shows its goods name and that
 * tapping that row's send button hands the order to the click listener. The second test loads a
 * page with a next offset and answers the following page with an empty list and empty offset. It
 * then checks that the end-of-list footer appears and that a further load-more sends nothing.
 */
package com.brimevex.mall.im.dialog.imdialogfrgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.Screen;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.im.response.OrderListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The chat's order picker lists the user's orders with that shop and hands on the one sent. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Test
    public void theShopsOrdersAreListedAndThePickedOneIsSent() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // Two orders on a single page; the empty offset leaves no further page.
            api.answer("/v2/order/im/order_list", "{\"code\":0,\"data\":{\"offset\":\"\",\"list\":["
                    + "{\"id\":\"O3\",\"goods_name\":\"赣南脐橙 5斤装\",\"status_text\":\"待收货\",\"process_status\":5,\"payment_total\":3580},"
                    + "{\"id\":\"O6\",\"goods_name\":\"砂糖橘 3斤装\",\"status_text\":\"待收货\",\"process_status\":5,\"payment_total\":2490}]}}");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AtomicReference<OrderListResponse.Item> sent = new AtomicReference<>();
            OrderFragment picker = new OrderFragment();
            Bundle args = new Bundle();
            args.putString("imId", "shop103");
            args.putString("mallId", "103");
            args.putString("mallNick", "果园直送");
            picker.setArguments(args);
            // The listener stores the order it is handed, so the test can check which one was
            // sent.
            picker.setOnItemClickListener(sent::set);
            // commitNow adds the fragment synchronously, so getView() is ready on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

            RecyclerView list = picker.getView().findViewById(AppResources.IdRes2.recyclerView);
            LocalApi.idleUntil(() -> list.getChildCount() >= 2);
            // mall_im_id carries the mallId argument "103", not the imId "shop103".
            assertTrue(api.requests.get(0).startsWith("GET /v2/order/im/order_list?order_status=0&mall_im_id=103&"));
            // The second row holds the second order, O6.
            assertEquals("砂糖橘 3斤装", ((TextView) list.getChildAt(1).findViewById(AppResources.IdRes2.txtGoodsName)).getText().toString());

            list.getChildAt(1).findViewById(AppResources.IdRes2.sendOrder).performClick();
            // The item handed on is the one whose row was tapped.
            assertEquals("O6", sent.get().id);
        }
    }

    @Test
    public void anEmptyLastPageEndsTheListAndNoFurtherPageIsAsked() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // A non-empty offset ("20") means another page can be asked for.
            api.answer("/v2/order/im/order_list", "{\"code\":0,\"data\":{\"offset\":\"20\",\"list\":["
                    + "{\"id\":\"O3\",\"goods_name\":\"赣南脐橙 5斤装\",\"status_text\":\"待收货\",\"process_status\":5,\"payment_total\":3580}]}}");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            OrderFragment picker = new OrderFragment();
            Bundle args = new Bundle();
            args.putString("imId", "shop103");
            args.putString("mallId", "103");
            args.putString("mallNick", "果园直送");
            picker.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
            RecyclerView list = picker.getView().findViewById(AppResources.IdRes2.recyclerView);
            LocalApi.idleUntil(() -> list.getChildCount() >= 1);

            // The next page is the last one and holds no orders.
            api.answer("/v2/order/im/order_list", "{\"code\":0,\"data\":{\"offset\":\"\",\"list\":[]}}");
            SmartRefreshLayout refresh = picker.getView().findViewById(AppResources.IdRes2.refreshLayout);
            // onLoadMore is called directly instead of simulating a drag to the bottom.
            picker.onLoadMore(refresh);
            LocalApi.idleUntil(() -> Screen.find(list, "没有更多了") != null);
            // Two requests so far: the first page and this empty last one.
            assertEquals(2, api.requests.size());

            // A request would be on its way at once: give it time to arrive.
            picker.onLoadMore(refresh);
            Thread.sleep(500);
            // The count is unchanged: once the empty offset ended paging, load-more asks for
            // nothing.
            assertEquals(2, api.requests.size());
        }
    }
}
