/*
 * Opens GoodsCommentListActivity for goods 7 against a LocalApi responder created in setUp and
 * closed in tearDown. The first test checks that the latest recorded request asks for goods 7's
 * review list with label_id=1, the id of the answer's only label. The second gives a review one
 * follow-up with a reply and one picture. It then checks the follow-up's picture list and the shop
 * reply text.
 */
package com.brimevex.mall.business.comment.activity;

import static com.brimevex.mall.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The review list asks the API host for the goods' first page of reviews under the "all"
 * label and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCommentListActivityTest {

    /**
     * A fresh responder for each test, so the answers and recorded requests of one test do not
     * reach another.
     */
    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        // Called before the page is built in each test, so it applies from the page's start.
        LocalApi.onWifi();
    }

    @After
    public void tearDown() throws Exception {
        // Closing frees the responder even when a test fails.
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

        // The latest recorded request.
        String request = api.requests.get(api.requests.size() - 1);
        assertTrue(request, request.startsWith("GET /v1/goods/7/reviews/list?") && request.contains("label_id=1"));
    }

    @Test
    public void aFollowUpReviewShowsItsTextReplyAndPictures() throws Exception {
        api.answer("/v1/goods/7/reviews/list", "{\"code\":0,\"data\":{\"offset\":\"\",\"labels\":[{\"id\":1,\"num\":1,\"name\":\"All\"}],"
                + "\"items\":[{\"review_id\":\"r1\",\"name\":\"Ann\",\"text\":\"Sturdy box\",\"average_rating\":5,"
                + "\"appends\":[{\"review_id\":\"a1\",\"text\":\"Still sturdy\",\"response_text\":\"Thanks\",\"medias\":[{\"img_url\":\"http://img.test/1.jpg\"}]}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentListActivity.class)
                .putExtra(GoodsCommentListActivity.GOODS_ID, "7");
        Activity page = Robolectric.buildActivity(GoodsCommentListActivity.class, intent).setup().get();
        // Waits for the follow-up's text, which is bound together with its pictures and reply.
        LocalApi.idleUntil(() -> shows(page.getWindow().getDecorView(), "Still sturdy"));

        RecyclerView pictures = page.findViewById(R.id.append_media_recycler);
        // The answer's one follow-up has one media entry, so the picture list holds one item.
        assertEquals(1, pictures.getAdapter().getItemCount());
        // The reply view is looked up through the picture list's parent, so it belongs to the same
        // follow-up.
        TextView reply = ((View) pictures.getParent()).findViewById(R.id.tv_business_msg);
        // The reply is shown as the prefix 掌柜回复: on its own line, followed by response_text.
        assertEquals("掌柜回复:\nThanks", reply.getText().toString());
    }
}
