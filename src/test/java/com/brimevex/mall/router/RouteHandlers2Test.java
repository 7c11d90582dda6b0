/*
 * Checks that AppRouter.openUri passes a deep link's target to the page it opens. The goods link,
 * opened from a running activity, must start GoodsDetailsActivity with the id as the goods_id
 * extra. The feedback link, opened with the Application as context, must start ReportActivity. The
 * feedback case runs with a token and a user profile set on their singletons, and both are cleared
 * in finally.
 */
package com.brimevex.mall.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brimevex.mall.activity.ReportActivity;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.entity.UserProfile;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.utils.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deep link's route id reaches the page it opens, also when opened from the application. */
@RunWith(RobolectricTestRunner.class)
public class RouteHandlers2Test {

    @Test
    public void goodsLinkOpensTheGoodsPageWithItsId() {
        // Finishing every activity leaves the one built next as the only open page.
        ActivityStack.finishAll();
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.openUri(current, Uri.parse("solrato://goods?id=7"), -1);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The query value "7" arrives as a string extra, not a number.
        assertEquals("7", started.getStringExtra("goods_id"));
    }

    @Test
    public void feedbackLinkOpenedFromTheApplicationOpensTheFeedbackPage() {
        ActivityStack.finishAll();
        // An activity is created but not passed to the router; the start must appear on the
        // application's own list of started activities.
        Robolectric.buildActivity(Activity.class).setup();
        LoginAndRefreshTokenEntity token = new LoginAndRefreshTokenEntity();
        token.setToken("t1");
        // The token and the empty profile are set before routing. The finally block clears them
        // even if the assertion fails, so no later test sees a signed-in user.
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(token);
        UserInfoModel.getInstance().setUserProfile(new UserProfile());
        try {
            AppRouter.openUri(RuntimeEnvironment.getApplication(), Uri.parse("solrato://feedback"), -1);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
            UserInfoModel.getInstance().setUserProfile(null);
        }
    }
}
