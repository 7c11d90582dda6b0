/*
 * Feeds JPush broadcast intents to MyReceiver.onReceive and reads the next activity started on the
 * application. opened() wraps a JSON extras string in a NOTIFICATION_OPENED intent. The tests
 * expect the receiver to start SplashActivity with the target in the push_schema query parameter.
 * That target is the schema when one is present and the url otherwise, and a chat push carries its
 * csid. Extras that aren't JSON, and notifications that were only received, start nothing.
 */
package com.brimevex.mall.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brimevex.mall.utils.ActivityStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped JPush notification opens the page its extras name. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every activity is finished first, so each test starts with none open.
        ActivityStack.finishAll();
    }

    private Intent opened(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        new MyReceiver().onReceive(app, intent);
        // Null when the receiver started no activity, which the last two tests rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationRoutesToItsSchema() {
        // Both schema and url are present, and the schema is the one passed on.
        Intent started = opened("{\"type\":2,\"schema\":\"malls?id=9\",\"url\":\"https://x.mall.example/a.html\"}");
        assertEquals("com.brimevex.mall.SplashActivity", started.getComponent().getClassName());
        assertEquals("malls?id=9", started.getData().getQueryParameter("push_schema"));
    }

    @Test
    public void urlIsUsedWhenThereIsNoSchema() {
        Intent started = opened("{\"type\":2,\"url\":\"https://x.mall.example/a.html\"}");
        assertEquals("https://x.mall.example/a.html", started.getData().getQueryParameter("push_schema"));
    }

    @Test
    public void chatPushOpensTheChatOfTheCsidInItsExtra() {
        // The csid shop_77 is read from the nested extra object; for this csid the expected target
        // is chat_shop.
        Intent started = opened("{\"type\":3,\"schema\":\"chat\",\"extra\":{\"csid\":\"shop_77\"}}");
        assertEquals("chat_shop", started.getData().getQueryParameter("push_schema"));
        assertEquals("shop_77", started.getData().getQueryParameter("wo shi GOODSID MALL"));
    }

    @Test
    public void extrasThatAreNotJsonOpenNothing() {
        // Unparseable extras must not start any activity.
        assertNull(opened("not json"));
    }

    @Test
    public void receivedButNotOpenedNotificationOpensNothing() {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"schema\":\"goods\"}");
        // Even with a schema in the extras, the RECEIVED action must not open a page.
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 3);
        new MyReceiver().onReceive(app, intent);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
