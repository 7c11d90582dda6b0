/*
 * Drives AssessGoodsActivity through Robolectric with an order id and a goods id in its intent.
 * One test leaves the third rating unset, taps 提交, and expects a toast asking for the shop's
 * ratings. The other sets all three ratings to 4, feeds the page its coin data and a commit result
 * by calling its callbacks directly, and expects the next started activity's intent to carry the
 * review's 20 coins.
 */
package com.brimevex.mall.business.assessgoods;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The review page asks for the shop's ratings before it sends a review. (Its requests go
 * through MtApi, whose base url is the production host, so a local responder can not answer them.)
 */
@RunWith(RobolectricTestRunner.class)
public class AssessGoodsActivityTest {

    @Test
    public void aReviewWithoutTheShopsRatingsIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessGoodsActivity.class)
                .putExtra(AssessGoodsActivity.ExtraCode.id.name(), "O55")
                .putExtra(AssessGoodsActivity.ExtraCode.goods_Id.name(), "1008");
        // setup takes the activity through create, start and resume, so its views are ready to
        // tap.
        AssessGoodsActivity page = Robolectric.buildActivity(AssessGoodsActivity.class, intent).setup().get();
        // Only two of the three ratings are set; expressPkRb stays unrated, which the submit check
        // is expected to refuse.
        page.customerServiceRb.setStar(5);
        page.shippingServiceRb.setStar(5);

        assertTrue(tap(page.getWindow().getDecorView(), "提交"));
        // Idles the main looper so anything the tap posted runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast has its own view, so its text is read from that view's toast_msg.
        assertEquals("请对店铺进行打分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg)).getText().toString());
    }

    @Test
    public void aReviewBelowFiveStarsOpensTheGuideWithTheReviewsCoins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessGoodsActivity.class)
                .putExtra(AssessGoodsActivity.ExtraCode.id.name(), "O55")
                .putExtra(AssessGoodsActivity.ExtraCode.goods_Id.name(), "1008");
        AssessGoodsActivity page = Robolectric.buildActivity(AssessGoodsActivity.class, intent).setup().get();
        // Data is an inner class, so it is created through an enclosing OrderAssessCoinResponse.
        OrderAssessCoinResponse.Data coins = new OrderAssessCoinResponse().new Data();
        coins.coin = 20;
        coins.share_coin = 10;
        // Hands the page its coin data directly, as the request can get no answer here: 20 for the
        // review and 10 for sharing.
        page.showAssessCoinData(coins);
        page.customerServiceRb.setStar(4);
        page.shippingServiceRb.setStar(4);
        page.expressPkRb.setStar(4);
        assertTrue(tap(page.getWindow().getDecorView(), "提交"));
        shadowOf(Looper.getMainLooper()).idle();

        // The commit result is an empty entity, so the reward_coin=20 expected below can only come
        // from the coin data shown earlier.
        page.showAssessCommitResult(new RewardCoinEntity());
        Intent guide = shadowOf(page).getNextStartedActivity();
        // Decoding the intent's uri lets the check ignore how the extras are escaped.
        String opened = Uri.decode(guide.toUri(0));
        assertTrue(opened, opened.contains("reward_coin=20"));
    }
}
