/*
 * Exercises phone-number sign-in against canned server answers. LoginAndRefreshTokenModel is a
 * single shared instance, so setUp and tearDown both clear its entity. Each test types into the
 * page built in setUp, taps a button, and waits on the condition that ends its flow: the model
 * reporting a login, a dialog showing, or a next activity being started.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in with a phone number and the SMS code stores the session; a refused
 * code shows the server's message; a send-code answer asking for an image captcha opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    private LocalApi api;
    private LoginPhoneActivity page;

    @Before
    public void setUp() throws Exception {
        // Clearing the session first makes getIsLogin start false, so the wait in the success test
        // ends only on this test's login.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        api = new LocalApi();
        page = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((TextView) page.findViewById(AppResources.id.username)).setText("13800138000");
    }

    @After
    public void tearDown() throws Exception {
        api.close();
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void rightCodeStoresTheSession() throws Exception {
        // A code-0 answer carrying token fields; the test later expects the model to hold token t1
        // and uid_h 20001 taken from this JSON.
        api.answer("/v1/users/login", "{\"code\":0,\"data\":{\"uid_h\":\"20001\",\"token\":\"t1\",\"refresh_token\":\"r1\",\"expires_in\":7200}}");
        ((TextView) page.findViewById(AppResources.id.verification_code)).setText("123456");
        page.findViewById(AppResources.id.btn).performClick();

        LocalApi.idleUntil(() -> LoginAndRefreshTokenModel.getInstance().getIsLogin());
        assertEquals("POST /v1/users/login", api.requests.get(0));
        assertEquals("t1", LoginAndRefreshTokenModel.getInstance().getToken());
        assertEquals("20001", LoginAndRefreshTokenModel.getInstance().getUid_h());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        api.answer("/v1/users/login", "{\"code\":400000,\"message\":\"验证码错误\"}");
        ((TextView) page.findViewById(AppResources.id.verification_code)).setText("000000");
        page.findViewById(AppResources.id.btn).performClick();

        // A refused code is reported in a dialog rather than a toast; its tv_content view carries
        // the server's message.
        LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(AppResources.IdRes2.tv_content)).getText().toString());
        assertTrue(!LoginAndRefreshTokenModel.getInstance().getIsLogin());
    }

    @Test
    public void captchaAnswerOpensTheImageCaptcha() throws Exception {
        api.answer("/v1/users/mobile/get_code", "{\"code\":400005,\"message\":\"请输入图形验证码\"}");
        page.findViewById(AppResources.id.get_validation_code).performClick();

        // A one-slot array lets the lambda keep the started intent, since a lambda cannot assign a
        // local variable. getNextStartedActivity takes the intent off Robolectric's queue, so the
        // first non-null read must be stored.
        Intent[] next = new Intent[1];
        LocalApi.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("POST /v1/users/mobile/get_code", api.requests.get(0));
        assertEquals(PictureCodeActivity.class.getName(), next[0].getComponent().getClassName());
        // The number typed in setUp is handed to the captcha screen as the user_mobile extra.
        assertEquals("13800138000", next[0].getStringExtra("user_mobile"));
    }
}
