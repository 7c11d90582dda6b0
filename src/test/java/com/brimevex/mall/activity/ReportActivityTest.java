/*
 * Tests the feedback screen against LocalApi, which serves canned JSON by path and keeps each
 * request's method and path in order. Both tests type a text and a phone, tap submit, and wait for
 * the page to finish. The first expects an upload-token GET before the suggestion POST. The second
 * hands in a picked picture while the token answer has a non-zero code.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Arrays;

/** Feedback asks for picture upload forms, and the text and phone are sent as a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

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
    public void feedbackIsSubmittedAsASuggestion() throws Exception {
        api.answer("/v1/users/suggestion", "{\"code\":0,\"data\":{}}");
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.edit_user_name)).setText("Slow delivery");
        ((TextView) page.findViewById(R.id.et_phone)).setText("13800138000");
        page.findViewById(R.id.submit).performClick();

        LocalApi.idleUntil(page::isFinishing);
        // The upload-token request must come first and ask for limit=9; the whole request list is
        // the failure message, so a wrong order shows up in the report.
        assertTrue(api.requests.toString(), api.requests.get(0).startsWith("GET /upload_token/suggestion_image?limit=9"));
        assertTrue(api.requests.toString(), api.requests.contains("POST /v1/users/suggestion"));
    }

    @Test
    public void feedbackWithAPictureIsSubmittedWhenNoUploadTokenCame() throws Exception {
        // Code 1 on the upload-token path is how this test makes no token arrive.
        api.answer("/upload_token/", "{\"code\":1}");
        api.answer("/v1/users/suggestion", "{\"code\":0,\"data\":{}}");
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The picture is handed over only after the page's first request, so the token request is
        // already under way when the selection arrives.
        LocalApi.idleUntil(() -> !api.requests.isEmpty());
        // Request code 101 and an EXTRA_RESULT_SELECTION list of one file path act as a picker's
        // result.
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_RESULT_SELECTION",
                new ArrayList<>(Arrays.asList("/sdcard/Pictures/photo1.jpg"))));
        ((TextView) page.findViewById(R.id.edit_user_name)).setText("Slow delivery");
        ((TextView) page.findViewById(R.id.et_phone)).setText("13800138000");
        page.findViewById(R.id.submit).performClick();

        LocalApi.idleUntil(page::isFinishing);
        assertTrue(api.requests.toString(), api.requests.contains("POST /v1/users/suggestion"));
    }
}
