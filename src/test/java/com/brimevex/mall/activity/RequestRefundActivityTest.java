/*
 * Builds the refund screen with an order id in its intent, fills in the phone and the note, taps
 * submit, and reads what LocalApi recorded: the request line and the JSON body.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** A refund request is sent for the order with the phone, the note and the pictures the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class RequestRefundActivityTest {

    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    @Test
    public void aRefundWithoutPicturesSendsNoPicture() throws Exception {
        // The order id goes in under the name of the ExtraCode.id constant; O55 then has to appear
        // in the request path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestRefundActivity.class)
                .putExtra(RequestRefundActivity.ExtraCode.id.name(), "O55");
        RequestRefundActivity page = Robolectric.buildActivity(RequestRefundActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.phoneNum)).setText("13800138000");
        ((TextView) page.findViewById(R.id.editContent)).setText("Broken on arrival");
        page.findViewById(R.id.submit).performClick();

        // Waiting on bodies rather than requests means the POST's body has been captured before it
        // is read.
        LocalApi.idleUntil(() -> !api.bodies.isEmpty());
        assertTrue(api.requests.toString(), api.requests.contains("POST /v1/order/O55/refund"));
        String body = api.bodies.get(0);
        // With no picture chosen, the body must still carry remark_imgs, as an empty array.
        assertTrue(body, body.contains("\"remark_imgs\":[]") && body.contains("Broken on arrival"));
    }
}
