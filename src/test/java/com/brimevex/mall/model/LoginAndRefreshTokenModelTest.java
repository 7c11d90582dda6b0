/*
 * Calls LoginAndRefreshTokenModel.refreshToken against a local server with three reply codes and
 * records which callback method fires. setUp puts a session with token t1 and refresh token r1 on
 * the singleton, and tearDown removes it. The expected mapping is: code 0 calls onSuccess and
 * stores the new token pair, 403001 calls callLogin and leaves the user logged out, and any other
 * code (500 here) calls onFailure.
 */
package com.brimevex.mall.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** An expired session is renewed with the refresh token, or ends when that is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRefreshTokenModelTest {

    private LocalApi api;
    /**
     * Null until one callback fires, which is the condition each test waits on; afterwards it
     * holds the word naming the callback.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    /**
     * Shared by all three tests. Each method writes a different word, so a single equality check
     * tells which path the model took.
     */
    private final LoginAndRefreshTokenModel.RefreshTokenCallback callback = new LoginAndRefreshTokenModel.RefreshTokenCallback() {
        @Override
        public void onSuccess(LoginAndRefreshTokenEntity token) {
            outcome.set("renewed");
        }

        @Override
        public void onFailure() {
            outcome.set("failed");
        }

        @Override
        public void callLogin() {
            outcome.set("login");
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new LocalApi();
        LoginAndRefreshTokenEntity session = new LoginAndRefreshTokenEntity();
        session.setUid_h("20001");
        session.setToken("t1");
        session.setRefresh_token("r1");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(session);
    }

    @After
    public void tearDown() throws Exception {
        api.close();
        // The model is a singleton, so a session left in place would make later tests start signed
        // in.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
    }

    @Test
    public void refreshTokenRenewsTheSession() throws Exception {
        // t2 and r2 differ from the t1 and r1 set up earlier, so the last two assertions show that
        // the stored session was replaced.
        api.answer("/v1/users/refresh_token", "{\"code\":0,\"data\":{\"uid_h\":\"20001\",\"token\":\"t2\",\"refresh_token\":\"r2\",\"expires_in\":7200}}");
        LoginAndRefreshTokenModel.getInstance().refreshToken(callback);

        LocalApi.idleUntil(() -> outcome.get() != null);
        assertEquals("renewed", outcome.get());
        assertEquals("POST /v1/users/refresh_token", api.requests.get(0));
        assertEquals("t2", LoginAndRefreshTokenModel.getInstance().getToken());
        assertEquals("r2", LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity().getRefresh_token());
    }

    @Test
    public void refusedRefreshTokenEndsTheSession() throws Exception {
        // 403001 is the code expected to end the session instead of only failing this one call.
        api.answer("/v1/users/refresh_token", "{\"code\":403001,\"message\":\"登录已失效，请重新登录\"}");
        LoginAndRefreshTokenModel.getInstance().refreshToken(callback);

        LocalApi.idleUntil(() -> outcome.get() != null);
        assertEquals("login", outcome.get());
        // After callLogin the model must no longer report a signed-in user.
        assertFalse(LoginAndRefreshTokenModel.getInstance().getIsLogin());
    }

    @Test
    public void refreshAnsweredWithAnotherCodeFailsTheWaitingCaller() throws Exception {
        // 500 is neither success nor the session-ending code, so only the waiting caller is told
        // through onFailure.
        api.answer("/v1/users/refresh_token", "{\"code\":500,\"message\":\"服务繁忙\"}");
        LoginAndRefreshTokenModel.getInstance().refreshToken(callback);

        LocalApi.idleUntil(() -> outcome.get() != null);
        assertEquals("failed", outcome.get());
    }
}
