package com.brimevex.mall.business.order.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.order.entity.OrderContentEntity;
import com.brimevex.mall.business.order.entity.OrderFooterEntity;
import com.brimevex.mall.business.order.entity.OrderGoodsEntity;
import com.brimevex.mall.business.order.entity.OrderHeaderEntity;
import com.brimevex.mall.business.order.entity.OrderListChildEntity;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Confirming receipt, cancelling and deleting an order from the list act on the server's {"code":0}. */
@RunWith(RobolectricTestRunner.class)
public class OrderListMultiAdapterTest {

    private LocalApi api;
    private Activity host;
    private OrderListMultiAdapter adapter;
    private OrderFooterEntity footer = new OrderFooterEntity();
    private final AtomicInteger reloads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListChildEntity order = new OrderListChildEntity();
        order.setId("55");
        OrderGoodsEntity goods = new Gson().fromJson("{\"goods_id\":\"1008\"}", OrderGoodsEntity.class);
        order.setGoods_list(new ArrayList<>(Collections.singletonList(goods)));
        OrderHeaderEntity header = new OrderHeaderEntity();
        header.setOrderListChildEntity(order);
        OrderContentEntity content = new OrderContentEntity();
        content.setOrderListChildEntity(order);
        footer.setOrderListChildEntity(order);
        List<MultiItemEntity> rows = new ArrayList<>();
        Collections.addAll(rows, header, content, footer);
        adapter = new OrderListMultiAdapter(rows);
        adapter.setUpdateDataListener(new OrderListMultiAdapter.UpdateDataListener() {
            @Override
            public void updateData() {
                reloads.incrementAndGet();
            }

            @Override
            public void notifyAdapterChange() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void confirmedReceiptReloadsTheListThanksTheBuyerAndFollowsTheServersLink() throws Exception {
        api.answer("/v1/order/55/sign", "{\"code\":0,\"data\":{\"after_sign_redirect_link\":\"brimevex://goods\"}}");
        View button = new View(host);
        button.setTag(OrderListMultiAdapter.StatusButton.confirm);
        adapter.new MyOnclickListener(2).onClick(button);
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.Positive).performClick();

        LocalApi.idleUntil(() -> reloads.get() == 1);
        assertEquals("POST /v1/order/55/sign", api.requests.get(0));
        assertEquals("您已成功收货，欢迎再次购买", toast());
        // The answer's link is opened, with the order's first goods as its id.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1008", next.getStringExtra("goods_id"));
    }

    @Test
    public void deletedOrderLeavesTheList() throws Exception {
        adapter.handleDelect(new View(host), footer);
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.Positive).performClick();

        LocalApi.idleUntil(() -> adapter.getData().isEmpty());
        assertTrue(api.requests.get(0).startsWith("DELETE /v1/order/55"));
        assertEquals("订单删除成功～", toast());
    }

    @Test
    public void cancelledOrderLeavesAListOtherThanAllOrders() throws Exception {
        View button = new View(host);
        button.setTag(OrderListMultiAdapter.StatusButton.cancel);
        adapter.new MyOnclickListener(2).onClick(button);
        ShadowDialog.getLatestDialog().findViewById(AppResources.IdRes2.Positive).performClick();

        LocalApi.idleUntil(() -> reloads.get() == 1);
        assertEquals("您的订单已取消，客官请浏览更多优质商品吧~", toast());
        assertTrue(adapter.getData().isEmpty());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg)).getText().toString();
    }
}
