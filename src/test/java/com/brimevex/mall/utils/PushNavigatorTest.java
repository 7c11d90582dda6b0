package com.brimevex.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.FrameServer;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.solrato.base.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Jobs 98 (tap on an InnoPush notification) and 99 (push alias after login), through the push
 * SDK's click receiver and the app's push navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNavigatorTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.finishAll();
    }

    private Uri tap(String custom) {
        BrinotiaMessage message = new BrinotiaMessage();
        message.setMessageId("m1");
        message.setCustom(custom);
        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap opens a screen", started);
        assertEquals("com.brimevex.mall.SplashActivity", started.getComponent().getClassName());
        return started.getData();
    }

    @Test
    public void coldTapBeforeConsentGoesToSplashWithTheTarget() {
        Uri data = tap("{\"type\":\"1\",\"schema\":\"goods?id=5\"}");
        assertEquals("brimevex", data.getScheme());
        assertEquals("main", data.getHost());
        assertEquals("goods?id=5", data.getQueryParameter("push_schema"));
        assertFalse(PushNavigator.consumeNavigatedFlag());
    }

    @Test
    public void chatPushOpensOfficialOrShopChat() {
        Uri official = tap("{\"schema\":\"chat\",\"csid\":\"kefuchannelimid_891293\"}");
        assertEquals("chat_official", official.getQueryParameter("push_schema"));
        assertEquals("kefuchannelimid_891293", official.getQueryParameter("wo shi GOODSID MALL"));

        Uri shop = tap("{\"schema\":\"CHAT\",\"csid\":\"shop_77\"}");
        assertEquals("chat_shop", shop.getQueryParameter("push_schema"));
    }

    @Test
    public void tapWhileTheAppRunsOpensThePageDirectly() {
        Robolectric.buildActivity(Activity.class).setup();
        BrinotiaMessage message = new BrinotiaMessage();
        message.setCustom("{\"schema\":\"malls?id=9\"}");
        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brimevex.mall.activity.ShopDetailsActivity", started.getComponent().getClassName());
        assertTrue(PushNavigator.consumeNavigatedFlag());
        assertFalse("the flag is read once", PushNavigator.consumeNavigatedFlag());
    }

    @Test
    public void chatPushWithoutCsidCarriesNoTarget() {
        Uri data = tap("{\"schema\":\"chat\"}");
        assertNull(data.getQueryParameter("push_schema"));
        assertEquals("brimevex://main", data.toString());
    }

    @Test
    public void aliasOutcomeIsStored() throws Exception {
        FrameServer.Http http = new FrameServer.Http().answer("/set_alias", "{\"code\":0,\"data\":\"ok\"}");
        try {
            FrameServer.pushConfig(app, 1, http.base());
            PushNavigator.setPushAlias(app, "u42");
            FrameServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return SpUtils.getBoolean2("add_inno_alias", false);
                }
            });
            assertTrue(http.requests.get(0).startsWith("POST /set_alias "));
            assertTrue(http.requests.get(0).contains("\"alias\":\"u42\""));

            PushNavigator.setPushAlias(app, "");
            FrameServer.idleMain();
            assertFalse(SpUtils.getBoolean2("add_inno_alias", true));
        } finally {
            http.close();
        }
    }
}
