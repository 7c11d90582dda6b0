/*
 * Binds the Mine list's notification tip, view type 8, on a bare activity. It signs a user in
 * through LoginAndRefreshTokenModel's shared instance only for the tap, then reads the started
 * intent from the host's shadow.
 */
package com.brimevex.mall.business.mine;

import static com.brimevex.mall.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.brimevex.mall.business.mine.adapter.MineAdapter;
import com.brimevex.mall.business.mine.viewholder.BaseMineViewHolder;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: with notifications off, a signed-in user's tap on the Mine tab's 去开启 tip opens the app's
 * notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineNotificationTipTest {

    @Test
    public void aTapOnTheTipOpensTheNotificationSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMineViewHolder holder = new MineAdapter(host).onCreateViewHolder(new FrameLayout(host), 8);
        holder.onBind(new MineItem(8), 0);

        LoginAndRefreshTokenEntity user = new LoginAndRefreshTokenEntity();
        user.setToken("token");
        LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(user);
        try {
            // The sign-in is cleared in finally, before the intent is checked, so a failing tap
            // does not leave a user behind for later tests.
            assertTrue(tap(holder.itemView, "去开启"));
        } finally {
            LoginAndRefreshTokenModel.getInstance().setLoginAndRefreshTokenEntity(null);
        }
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The intent must carry the standard app notification settings action, with the host's
        // package name as EXTRA_APP_PACKAGE.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(host.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
