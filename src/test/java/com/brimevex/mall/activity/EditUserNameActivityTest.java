/*
 * Checks that the nickname screen posts the typed name and shows a refusal. LocalApi serves canned
 * JSON for a path and records each request as a method-and-path string; the test reads that record
 * once the page is finishing.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.app.AppResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new nickname is posted to the profile and the server's answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameActivityTest {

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
    public void refusedNicknameShowsTheServersMessage() throws Exception {
        // A non-zero code with a message, so the toast is expected to carry that message.
        api.answer("/v1/users/profile/nickname", "{\"code\":400000,\"message\":\"昵称不能超过20个字\"}");
        EditUserNameActivity page = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.edit_user_name)).setText("Orange");
        page.findViewById(R.id.edit_btn).performClick();

        LocalApi.idleUntil(page::isFinishing);
        assertEquals("POST /v1/users/profile/nickname", api.requests.get(0));
        // The toast uses its own layout, so its text is read from the toast_msg TextView inside
        // the toast's view.
        assertEquals("昵称不能超过20个字", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(AppResources.IdRes2.toast_msg)).getText().toString());
    }
}
