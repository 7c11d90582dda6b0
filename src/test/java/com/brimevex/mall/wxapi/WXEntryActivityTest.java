/*
 * Follows a purchase that needs sign-in. GoodsDetailsActivity loads goods g1 from LocalApi, its
 * buy click starts LoginActivity, and a SendAuth response handed to WXEntryActivity carries the
 * WeChat code on to the login answered by LocalApi. The test then waits for the goods page to
 * start its next activity and checks that it opens an order_checkout.html URL, so the pending
 * purchase survived the round trip through sign-in.
 */
package com.brimevex.mall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.activity.LoginActivity;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: a WeChat sign-in asked for by the goods page's buy button resumes the purchase. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatSignInResumesThePendingPurchase() throws Exception {
        try (LocalApi api = new LocalApi()) {
            // The goods answer has one SKU, id 7, with quantity 5.
            api.answer("/v2/goods/g1", "{\"code\":0,\"data\":{\"goods_id\":\"g1\",\"skus\":[{\"sku_id\":7,\"quantity\":5}]}}");
            // The answer for the login made with the WeChat code: a uid_h and a token.
            api.answer("/v1/users/login", "{\"code\":0,\"data\":{\"uid_h\":\"u1\",\"token\":\"t1\"}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goods_id", "g1");
            GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
            // Asked for once the page has shown the goods.
            LocalApi.idleUntil(() -> api.requests.contains("GET /v2/recommend/article/g1"));

            // Any View serves as the argument; the click goes down the buy path while no user is
            // signed in.
            goods.onClickGoodsDetails(new View(goods));
            assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

            SendAuth.Resp signedIn = new SendAuth.Resp();
            signedIn.code = "wx-code";
            // The entry activity is created but not set up; onResp is called on it directly with
            // the code.
            Robolectric.buildActivity(WXEntryActivity.class).get().onResp(signedIn);
            // peek leaves the intent queued, so the next line still gets it.
            LocalApi.idleUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
            assertTrue(shadowOf(goods).getNextStartedActivity().getStringExtra("url").contains("order_checkout.html?"));
        }
    }
}
