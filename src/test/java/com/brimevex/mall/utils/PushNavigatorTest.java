package com.brimevex.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.FrameServer;
import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.InternalActivity;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.sdk.SocketClientService;
import com.brinotia.innotechpush.sdk.SocketManager;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.solrato.base.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

/**
 * A tap on an InnoPush notification and the push alias after login, through the push
 * SDK's click receiver and the app's push navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNavigatorTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Finishing every activity gives tap() the no-running-app case it asserts on.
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
        // The schema goods?id=5 is passed on unchanged as push_schema. The flag stays false
        // because only the splash screen, not the target page, was opened.
        Uri data = tap("{\"type\":\"1\",\"schema\":\"goods?id=5\"}");
        assertEquals("brimevex", data.getScheme());
        assertEquals("main", data.getHost());
        assertEquals("goods?id=5", data.getQueryParameter("push_schema"));
        assertFalse(PushNavigator.consumeNavigatedFlag());
    }

    @Test
    public void chatPushOpensOfficialOrShopChat() {
        // A kefuchannelimid_ csid is expected to become chat_official and a shop_ csid chat_shop.
        // The second tap uses "CHAT", so the schema must match whatever its letter case.
        Uri official = tap("{\"schema\":\"chat\",\"csid\":\"kefuchannelimid_891293\"}");
        assertEquals("chat_official", official.getQueryParameter("push_schema"));
        assertEquals("kefuchannelimid_891293", official.getQueryParameter("wo shi GOODSID MALL"));

        Uri shop = tap("{\"schema\":\"CHAT\",\"csid\":\"shop_77\"}");
        assertEquals("chat_shop", shop.getQueryParameter("push_schema"));
    }

    @Test
    public void tapWhileTheAppRunsOpensThePageDirectly() {
        // An open activity changes the path: the tap must open the shop page itself instead of the
        // splash screen.
        Robolectric.buildActivity(Activity.class).setup();
        BrinotiaMessage message = new BrinotiaMessage();
        message.setCustom("{\"schema\":\"malls?id=9\"}");
        BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(app, message);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brimevex.mall.activity.ShopDetailsActivity", started.getComponent().getClassName());
        assertTrue(PushNavigator.consumeNavigatedFlag());
        // Reading the flag clears it, so a second read returns false.
        assertFalse("the flag is read once", PushNavigator.consumeNavigatedFlag());
    }

    @Test
    public void aDeliveredPushShowsANotificationWhoseTapOpensTheGoods() throws Exception {
        FrameServer server = new FrameServer();
        try {
            // Points the SDK's socket at the local frame server's port before push is started.
            FrameServer.pushConfig(app, server.port(), "http://127.0.0.1:1/");
            Robolectric.buildActivity(Activity.class).setup();
            BrinotiaPushManager.getInstance().initSocketPush(app);
            // The SDK's start is only recorded as a service start, so the test builds that service
            // from the recorded intent and runs its start command itself.
            Robolectric.buildService(SocketClientService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            server.accept();
            // The first frame the client sends must carry command 1.
            assertEquals(1, server.next().cmd);
            server.send(1, 100, "{\"app_id\":0,\"msg_id\":\"m9\",\"title\":\"上新\",\"content\":\"收纳箱\","
                    + "\"custom\":\"{\\\"schema\\\":\\\"brimevex://goods?id=1001\\\"}\"}");
            final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // The notification is posted asynchronously, so the test waits until exactly one is
            // showing.
            FrameServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return notifications.size() == 1;
                }
            });
            Notification shown = notifications.getAllNotifications().get(0);
            assertEquals("上新", shadowOf(shown).getContentTitle().toString());

            // Firing the notification's content intent starts the SDK's InternalActivity. That
            // activity must be built and set up before it forwards to the goods page.
            shown.contentIntent.send();
            Intent tapped = shadowOf(app).getNextStartedActivity();
            assertEquals(InternalActivity.class.getName(), tapped.getComponent().getClassName());
            Robolectric.buildActivity(InternalActivity.class, tapped).setup();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(GoodsDetailsActivity.class.getName(), opened.getComponent().getClassName());
            // The goods id 1001 is taken from the schema's query.
            assertEquals("1001", opened.getStringExtra("goods_id"));
            assertTrue(PushNavigator.consumeNavigatedFlag());
        } finally {
            // Closed in finally so a failed assertion does not leave the socket or the server
            // open.
            SocketManager.getInstance(app).close();
            server.close();
        }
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
            // Only the HTTP base matters for the alias call; the socket port here is a placeholder
            // of 1.
            FrameServer.pushConfig(app, 1, http.base());
            PushNavigator.setPushAlias(app, "u42");
            FrameServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // add_inno_alias turns true once the server has accepted the alias.
                    return SpUtils.getBoolean2("add_inno_alias", false);
                }
            });
            assertTrue(http.requests.get(0).startsWith("POST /set_alias "));
            assertTrue(http.requests.get(0).contains("\"alias\":\"u42\""));

            // After an empty alias, the flag is read with a default of true and must come back
            // false, so the stored value has to be an explicit false, not a missing key.
            PushNavigator.setPushAlias(app, "");
            FrameServer.idleMain();
            assertFalse(SpUtils.getBoolean2("add_inno_alias", true));
        } finally {
            http.close();
        }
    }
}
