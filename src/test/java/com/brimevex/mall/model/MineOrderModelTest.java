/*
 * Exercises MineOrderModel's order actions against a local server. Each action is a POST with the
 * order or refund id in the path. The reply is parsed into a SignEntity and handed to onSuccess,
 * while a connection failure reaches onFailure as a Throwable. Both outcomes go into the one
 * answer reference, so a test can check which type arrived.
 */
package com.brimevex.mall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.SignEntity;
import com.brimevex.mall.listener.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The order-list buttons post the order's action to the API host and read its answer. */
@RunWith(RobolectricTestRunner.class)
public class MineOrderModelTest {

    private LocalApi api;
    /**
     * Typed as Object so it can hold either the SignEntity or the Throwable.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final ResultCallback<SignEntity> callback = new ResultCallback<SignEntity>() {
        @Override
        public void onSuccess(int statusCode, SignEntity entity) {
            answer.set(entity);
        }

        @Override
        public void onFailure(Throwable throwable) {
            answer.set(throwable);
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void cancelUrgeAndRefundRevokeGoToTheirOwnAddresses() throws Exception {
        // Each call is awaited before the next so the request list order matches the call order.
        // Cancel is expected under v2, urge and refund revoke under v1.
        MineOrderModel.getInstance().cancel(null, callback, "7");
        LocalApi.idleUntil(() -> api.requests.size() == 1);
        MineOrderModel.getInstance().urge(null, callback, "7");
        LocalApi.idleUntil(() -> api.requests.size() == 2);
        MineOrderModel.getInstance().cancelRefund(null, callback, "R3");
        LocalApi.idleUntil(() -> api.requests.size() == 3);

        assertEquals("POST /v2/order/7/cancel", api.requests.get(0));
        assertEquals("POST /v1/order/7/urge", api.requests.get(1));
        assertEquals("POST /v1/refund/R3/revoke", api.requests.get(2));
    }

    @Test
    public void aRefusedActionIsPassedOnWithItsCodeAndMessage() throws Exception {
        // A non-zero code is still delivered through onSuccess, as a SignEntity carrying the code
        // and message and no data, not as a failure.
        api.answer("/v2/order/8/cancel", "{\"code\":40001,\"message\":\"已发货\"}");
        MineOrderModel.getInstance().cancel(null, callback, "8");
        LocalApi.idleUntil(() -> answer.get() != null);

        SignEntity refused = (SignEntity) answer.get();
        assertEquals(40001, refused.getCode());
        assertEquals("已发货", refused.getMessage());
        assertNull(refused.getData());
    }

    @Test
    public void anUnreachableServerReportsAFailure() throws Exception {
        // With the server stopped before the call, the connection fails and must reach onFailure;
        // the sign action with order id 55 is used for this.
        api.stop();
        MineOrderModel.getInstance().sign(null, callback, "55");
        LocalApi.idleUntil(() -> answer.get() != null);
        assertTrue(answer.get() instanceof Throwable);
    }
}
