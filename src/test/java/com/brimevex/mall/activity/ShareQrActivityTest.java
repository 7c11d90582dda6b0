/*
 * Checks the share page's first channel without the real SDK. WechatUtils.wxApi, a static field,
 * is replaced by a dynamic proxy that records each sendReq. CommonModel's shared entity is given
 * the enabled share types. Both live beyond one test, so tearDown puts back the saved api and
 * clears the entity.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.utils.WechatUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The goods share page with its QR code shares the goods to the channel the user taps. */
@RunWith(RobolectricTestRunner.class)
public class ShareQrActivityTest {

    /**
     * Captured when the test instance is created, before the test swaps the field.
     */
    private final IWXAPI saved = WechatUtils.wxApi;

    @After
    public void tearDown() {
        WechatUtils.wxApi = saved;
        CommonModel.getInstance().setCommonEntity(null);
    }

    @Test
    public void tappingWeChatSharesTheGoodsToWeChat() throws Exception {
        try (LocalApi api = new LocalApi()) {
            List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<>();
            // The proxy implements IWXAPI by reflection, so every method call lands in the handler
            // below.
            WechatUtils.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if ("sendReq".equals(method.getName())) {
                            sent.add((SendMessageToWX.Req) args[0]);
                        }
                        // Methods returning boolean get TRUE, so sendReq reports success; every
                        // other method gets null.
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    });
            CommonEntity common = new CommonEntity();
            // Four share types are enabled, and the first grid position is expected to be the
            // session channel, as the scene assert checks.
            common.setShare_type("0,1,2,3");
            CommonModel.getInstance().setCommonEntity(common);
            ShareQrActivity page = Robolectric.buildActivity(ShareQrActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShareQrActivity.class)
                            .putExtra("goodsID", "1001").putExtra("orderID", "9")).setup().get();
            // A phone has been on for longer than the one-second guard against double taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

            GridView channels = page.findViewById(AppResources.IdRes2.share_gridview);
            // performItemClick with a null view and id 0 calls the grid's item listener for
            // position 0 directly.
            channels.performItemClick(null, 0, 0);
            LocalApi.idleUntil(() -> !sent.isEmpty());

            SendMessageToWX.Req req = sent.get(0);
            assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
            // The shared link must carry the goods id passed in the intent.
            assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("goods_id=1001"));
        }
    }
}
