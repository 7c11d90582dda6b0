/*
 * Creates the Mine list's orders row, view type 2, from MineAdapter and casts its item view to
 * MyOrderView. The tile labels are read right after creation, with no bind call. The all-orders
 * entry is clicked with performClick while a user with a token is signed in, and the started
 * intent is read from the host's shadow.
 */
package com.brimevex.mall.business.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.brimevex.mall.R;
import com.brimevex.mall.activity.OrderMineActivity;
import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.my.view.MyOrderView;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the Mine tab's orders row comes up with its tiles bound, and its all-orders entry opens a
 * signed-in user's orders page on its all tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderRowTest {

    @Test
    public void ordersRowShowsItsTilesAndItsAllOrdersEntryOpensTheAllTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MineAdapter adapter = new MineAdapter(host);
        MyOrderView row = (MyOrderView) adapter.onCreateViewHolder(new FrameLayout(host), 2).itemView;

        // The labels are checked straight after creation, which shows the tiles are filled without
        // onBind.
        assertEquals("待付款", row.getPendingPayment().getTxtOrderTip().getText().toString());
        assertEquals("退换/售后", row.getReturnExchange().getTxtOrderTip().getText().toString());

        LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
        user.setToken("token");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
        try {
            // The user is cleared in finally, before the intent is checked, so a failing click
            // does not leave a user signed in.
            row.findViewById(R.id.my_order_layout).performClick();
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderMineActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from index 0, the all-orders tab.
        assertEquals("the all-orders tab", 0, opened.getIntExtra(OrderMineActivity.ExtraCode.pagerIndex.name(), -1));
    }
}
