/*
 * Calls PushRewardReporter.uploadPushState twice for one signed-in user against a local server.
 * The first reply grants 20 coins; they must appear as "+ 20" in the custom toast view, and
 * isNotifyReported must become true. The second call for the same user must send no further POST
 * to the reward path. The recorded request head must carry an Authorization header starting with
 * "mt ".
 */
package com.brimevex.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.R;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user who turns notifications on earns the open-push coins once; the coins
 * show in a reward toast, and a later report for the same user asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRewardReporterTest {

    @Test
    public void openPushCoinsAreShownAndClaimedOncePerUser() throws Exception {
        // try-with-resources closes the server, and finally clears the session even when an
        // assertion fails.
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/reward_coins/open_push", "{\"code\":0,\"data\":{\"reward_coins\":20}}");
            LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
            user.setToken("token");
            // A uid made from nanoTime differs from any earlier one, so a claim recorded for
            // another user can't suppress the first report.
            user.setUid_h("u" + System.nanoTime());
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);

            new PushRewardReporter().uploadPushState(null);
            LocalApi.idleUntil(() -> ShadowToast.getLatestToast() != null);
            TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
            // 20 coins from the reply are shown as "+ 20".
            assertEquals("+ 20", text.getText().toString());
            assertTrue(PushRewardReporter.isNotifyReported());

            new PushRewardReporter().uploadPushState(null);
            // Running the main looper lets any request from the second call go out before the
            // requests are counted.
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one POST to the reward path across both calls.
            assertEquals(1, api.requests.stream().filter(r -> r.startsWith("POST /v1/reward_coins/open_push")).count());
            // The report is signed: Authorization "mt <access key>:<signature>".
            String head = api.heads.stream().filter(h -> h.startsWith("POST /v1/reward_coins/open_push")).findFirst().orElse("");
            assertTrue(head, head.contains("\nAuthorization: mt "));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
    }
}
