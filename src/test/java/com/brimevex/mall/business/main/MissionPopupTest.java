package com.brimevex.mall.business.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.http.HttpManager;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.net.ConfigApi;
import com.brimevex.mall.model.net.ConfigService;
import com.brimevex.mall.webview.JsToNative;
import com.brimevex.mall.webview.dialog.WebViewDialog;
import com.brimevex.mall.webview.dialog.WebViewDialogManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On the main screen the day's missions come in; a mission with a pop-up opens the
 * server's modal page in a web dialog, which shows once the page asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionPopupTest {

    @Test
    public void missionPopupLoadsTheModalPageAndShowsWhenThePageAsks() throws Exception {
        Object productionService = ConfigApi.service();
        Field deviceId = DeviceIdHelper.class.getDeclaredField("deviceId");
        deviceId.setAccessible(true);
        Object heldDeviceId = deviceId.get(DeviceIdHelper.getInstance());
        Field dialogInstance = WebViewDialogManager.class.getDeclaredField("dialogInstance");
        dialogInstance.setAccessible(true);
        dialogInstance.set(null, null);
        try (LocalApi api = new LocalApi()) {
            // The config service keeps the production host it was built on; here it is built on the
            // local API instead, as the app builds it (same client, converters and call adapters).
            useConfigService(HttpManager.getInstance().getRetrofit().create(ConfigService.class));
            // The modal page's host is one the common config (loaded at start) trusts with the JS bridge.
            CommonEntity common = new CommonEntity();
            common.setH5_domain(Collections.singletonList("shop.example"));
            CommonModel.getInstance().setCommonEntity(common);
            api.answer("/v1/missions/users", "{\"code\":0,\"data\":{\"mission_notify\":{\"id\":\"daily_sign\","
                    + "\"bubble\":\"每日签到+10推币\",\"on\":1,\"type\":0},\"popup\":{\"mission_id\":\"daily_sign\",\"coins\":10}}}");
            // The missions wait for the device id the server hands out.
            deviceId.set(DeviceIdHelper.getInstance(), "x-device");

            Robolectric.buildActivity(MainActivity.class).setup();
            LocalApi.idleUntil(() -> dialog() != null);

            WebViewDialog dialog = dialog();
            MTWebView page = webView(dialog);
            Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
            assertTrue(loaded.toString(), loaded.getPath().endsWith("/modal.html"));
            assertTrue(loaded.toString(), "daily_sign".equals(loaded.getQueryParameter("mission_id"))
                    && "10".equals(loaded.getQueryParameter("coins")) && "1".equals(loaded.getQueryParameter("__modal")));
            assertFalse(dialog.isShowing());

            ((JsToNative) shadowOf(page).getJavascriptInterface("AndroidJS")).doAction("{\"action\":\"showModal\"}", "cb");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        } finally {
            useConfigService(productionService);
            deviceId.set(DeviceIdHelper.getInstance(), heldDeviceId);
        }
    }

    /** Puts a service in place of the config API's single one (a static final field). */
    private static void useConfigService(Object service) throws Exception {
        Field f = Class.forName(ConfigApi.class.getName() + "$SingletonHolder").getDeclaredField("SERVICE");
        Class<?> type = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = type.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object base = type.getMethod("staticFieldBase", Field.class).invoke(unsafe, f);
        long offset = (Long) type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, f);
        type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, service);
    }

    @SuppressWarnings("unchecked")
    private static WebViewDialog dialog() throws Exception {
        Field f = WebViewDialogManager.class.getDeclaredField("dialogInstance");
        f.setAccessible(true);
        WeakReference<WebViewDialog> ref = (WeakReference<WebViewDialog>) f.get(null);
        return ref == null ? null : ref.get();
    }

    private static MTWebView webView(WebViewDialog dialog) throws Exception {
        Field f = WebViewDialog.class.getDeclaredField("mWebView");
        f.setAccessible(true);
        return (MTWebView) f.get(dialog);
    }
}
