package com.brimevex.mall.business.comment.activity;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brimevex.mall.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The review list asks the API host for the goods' first page of reviews under the "all"
 * label and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentListActivityTest {

    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void listsTheGoodsReviews() throws Exception {
        api.answer("/v1/goods/7/reviews/list", "{\"code\":0,\"data\":{\"offset\":\"\",\"labels\":[{\"id\":1,\"num\":1,\"name\":\"All\"}],"
                + "\"items\":[{\"review_id\":\"r1\",\"name\":\"Ann\",\"text\":\"Sturdy box\",\"specs\":\"Grey\",\"average_rating\":5}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentListActivity.class)
                .putExtra(GoodsCommentListActivity.GOODS_ID, "7");
        Activity page = Robolectric.buildActivity(GoodsCommentListActivity.class, intent).setup().get();
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Sturdy box"));

        String request = api.requests.get(api.requests.size() - 1);
        assertTrue(request, request.startsWith("GET /v1/goods/7/reviews/list?") && request.contains("label_id=1"));
    }
}
