/*
 * Checks CollectModel against a local API server: paging the favourite-shop list, following a
 * shop, and syncing the favourite goods and shop ids into the local store. Each test may install a
 * reply for a path, calls a CollectModel singleton method with a null first argument, then waits
 * on the main looper until the callback or the store shows the reply. The assertions then read the
 * recorded request lines and the store. Both favourite tables are emptied before each test so ids
 * saved by earlier tests can't change the result.
 */
package com.brimevex.mall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.dbEntity.CollectGoodsId;
import com.brimevex.mall.entity.dbEntity.CollectShopId;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.utils.DaoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Following a shop and listing favourites go to the API host; the favourite ids
 * the server holds are mirrored in the greenDAO store that the goods and shop pages read.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectModelTest {

    /**
     * A new server for each test; its requests list holds each request line, such as "GET
     * path?query", in arrival order.
     */
    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        // The sync tests check both that an id is present and that one is absent, so neither table
        // may start with leftover rows.
        DaoUtils.clearCollectGoods();
        DaoUtils.clearCollectShops();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void favouriteShopsPageIsRequestedAndParsed() throws Exception {
        // The reply's offset "31" differs from the requested "11", so the later assertion proves
        // the next-page offset is read from the response and not copied from the request.
        api.answer("/v1/favorite/malls/list", "{\"code\":0,\"data\":{\"offset\":\"31\",\"items\":[{\"mall_id\":9,\"mall_name\":\"Tea\"}]}}");
        AtomicReference<CollectShopListEntity> page = new AtomicReference<>();
        CollectModel.getInstance().loadShopListData(null, new ResultCallback<CollectShopListEntity>() {
            @Override
            public void onSuccess(int statusCode, CollectShopListEntity entity) {
                page.set(entity);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Throwing here turns a failed request into an error instead of leaving the page
                // reference empty.
                throw new AssertionError(throwable);
            }
        }, 20, "11");
        // The callback arrives asynchronously, so the main looper is run until the page has been
        // set before anything is asserted.
        LocalApi.idleUntil(() -> page.get() != null);

        String request = api.requests.get(0);
        assertTrue(request, request.startsWith("GET /v1/favorite/malls/list?"));
        assertTrue(request, request.contains("size=20") && request.contains("offset=11"));
        assertEquals("31", page.get().getData().getOffset());
        assertEquals("Tea", page.get().getData().getItems().get(0).getMall_name());
    }

    @Test
    public void followingAShopPostsToItsLikeAddress() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        CollectModel.getInstance().collectShop(null, new StringResponseListener() {
            @Override
            public void onSuccess(int code, String s) {
                body.set(s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, "9");
        LocalApi.idleUntil(() -> body.get() != null);

        // No reply was installed for this path, and the test expects the server's default body
        // {"code":0} to reach onSuccess unchanged. The shop id 9 must be the last path segment,
        // not a parameter.
        assertEquals("POST /v1/favorite/malls/like/9", api.requests.get(0));
        assertEquals("{\"code\":0}", body.get());
    }

    @Test
    public void serverGoodsIdsReplaceTheLocalFavourites() throws Exception {
        // The stale id g0 is saved first so the test can show that the server's list replaces the
        // local favourites instead of being merged with them.
        CollectGoodsId stale = new CollectGoodsId();
        stale.setContentId("g0");
        DaoUtils.save(stale);
        api.answer("/v1/favorite/goods/list/id", "{\"code\":0,\"data\":{\"ids\":[\"g1\",\"g2\"]}}");

        CollectModel.getInstance().getCollectGoodsIds(null);
        // Waits until g2 is stored; by then g1 must be stored too and g0 removed.
        LocalApi.idleUntil(() -> DaoUtils.isGoodsCollected("g2"));

        assertTrue(DaoUtils.isGoodsCollected("g1"));
        assertFalse(DaoUtils.isGoodsCollected("g0"));
    }

    @Test
    public void aRefusedShopIdSyncKeepsTheLocalShops() throws Exception {
        CollectShopId kept = new CollectShopId();
        kept.setContentId("5");
        DaoUtils.save(kept);
        // Code 401 with an empty id list: had this been taken as a success, the table would have
        // been emptied and shop 5 lost.
        api.answer("/v1/favorite/malls/list/id", "{\"code\":401,\"data\":{\"ids\":[]}}");

        CollectModel.getInstance().getCollectShopIds(null);
        // Seeing the request only proves it was sent. The sleep and the final idle give the reply
        // time to be handled, so the assertion sees the state after the refused reply.
        LocalApi.idleUntil(() -> api.requests.size() == 1);
        Thread.sleep(300);
        LocalApi.idleUntil(() -> true);

        // The lookup takes a number, while the saved content id is the string "5".
        assertTrue(DaoUtils.isShopCollected(5));
    }
}
