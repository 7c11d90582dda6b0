/*
 * Checks that sharing a link with no icon still sends a WeChat request. The static
 * WechatUtils.wxApi is swapped for a dynamic proxy that records every sendReq argument, and
 * tearDown puts the saved value back. The test calls shareWithMedia and waits until a request is
 * recorded. It then checks the request's scene, the URL prefix, the empty thumbnail, the title,
 * the description and the transaction suffix, and that the SDK's own checkArgs accepts it.
 */
package com.brimevex.mall.business.share.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Share a link: the card goes to WeChat even when the share has no icon to show. */
@RunWith(RobolectricTestRunner.class)
public class SharePresenterTest {

    /**
     * Read when the test instance is built, before the test replaces the static, so tearDown can
     * restore it.
     */
    private final IWXAPI saved = WechatUtils.wxApi;

    @After
    public void tearDown() {
        // Without this, later tests in the same JVM would keep talking to this test's proxy.
        WechatUtils.wxApi = saved;
    }

    @Test
    public void aLinkShareWithoutAnIconStillReachesWeChat() throws Exception {
        // A concurrent list, so a request recorded on another thread is visible to the test thread
        // polling it.
        List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<>();
        WechatUtils.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if ("sendReq".equals(method.getName())) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    // Boolean methods such as sendReq answer true, so the presenter sees each call
                    // succeed; every other method answers null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareEntity entity = new ShareEntity();
        entity.setTitle("好物推荐");
        entity.setDesc("限时特价");
        entity.setLink("https://app.shop.example/goods?id=7");

        // The null last argument is the missing icon. Channel 3 is expected to reach the session
        // scene, as asserted below.
        new SharePresenter().shareWithMedia(3, activity, entity, null);
        // The request may be built after shareWithMedia returns, so the test idles until one is
        // recorded rather than reading the list at once.
        LocalApi.idleUntil(() -> !sent.isEmpty());

        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Only a prefix is checked, so parameters appended to the link by the presenter don't fail
        // the test.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://app.shop.example/goods?id=7"));
        assertNull(req.message.thumbData);
        assertEquals("好物推荐", req.message.title);
        assertEquals("限时特价", req.message.description);
        assertTrue(req.transaction.endsWith("webpage"));
        assertTrue("the WeChat SDK accepts the request", req.checkArgs());
    }
}
