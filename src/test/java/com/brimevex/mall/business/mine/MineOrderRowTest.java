package com.brimevex.mall.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.brimevex.mall.R;
import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.my.view.MyOrderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the Mine tab's orders row comes up with its tiles bound, and its all-orders entry is wired. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderRowTest {

    @Test
    public void ordersRowShowsItsTilesAndItsAllOrdersEntryIsWired() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineAdapter adapter = new MineAdapter(host);
        MyOrderView row = (MyOrderView) adapter.onCreateViewHolder(new FrameLayout(host), 2).itemView;

        assertEquals("待付款", row.getPendingPayment().getTxtOrderTip().getText().toString());
        assertEquals("退换/售后", row.getReturnExchange().getTxtOrderTip().getText().toString());

        row.findViewById(R.id.my_order_layout).performClick();
        // Where it lands (the orders page, or login first) is the router's business.
        assertNotNull("the all-orders entry opened nothing", shadowOf(host).getNextStartedActivity());
    }
}
