/*
 * Exercises the AndroidJS bridge of an MTWebView the way page script does. gotoNative, getData and
 * doAction are called on the bridge object, and the results are read from the web view's last
 * loaded javascript: URL, the clipboard, the vibrator shadow, toasts, or requests reaching a
 * LocalApi server. setUp resets the Inno SDK's started flag by reflection and waits out its
 * delayed clipboard read, so clipboard assertions see only this test's copies. A processor
 * registered on the bridge takes an action ahead of the built-in handler until it is removed. Host
 * checks are driven by reporting a page as started through onPageStarted.
 */
package com.brimevex.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.webview.process.action.ActionProcess;
import com.brimevex.mall.webview.process.action.AkSkProcess;
import com.solrato.storage.ClipboardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The AndroidJS bridge's gotoNative checks, getData answers and doAction dispatch,
 * called the way a page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsToNativeTest {

    private Context app;
    private Activity activity;
    private MTWebView webView;
    /**
     * Created fresh in setUp for each test, so a registered processor or a release() does not
     * reach into other tests.
     */
    private JsToNative bridge;

    @Before
    public void setUp() throws Exception {
        // The Inno SDK started by an earlier test in this JVM would read, and clear, the app's own
        // copy from the clipboard when this test's activity comes to the foreground.
        java.lang.reflect.Field started = com.sylelix.innosdk.pb.InnoMain.class.getDeclaredField("started");
        started.setAccessible(true);
        // The field is static, so null is passed as the target.
        started.setBoolean(null, false);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new MTWebView(activity);
        // This page is on the host the credential test treats as the app's own.
        webView.loadUrl("https://app.mall.example/index.html");
        bridge = (JsToNative) shadowOf(webView).getJavascriptInterface("AndroidJS");
        // Fails early if the web view registered no bridge under the name AndroidJS.
        assertNotNull(bridge);
        // Coming to the foreground, the app asks the Inno SDK to read the clipboard 200 ms later;
        // the SDK may start meanwhile on this app's own background init. Let that read happen
        // now, before a test puts the app's own copy on the clipboard.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void doAction(String json) {
        // Every call through this helper uses callback id cb; the looper is idled so posted work
        // finishes before any assertion.
        bridge.doAction(json, "cb");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakePhoneVibratesFor200ms() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Marks the device as having a vibrator before the action runs.
        shadowOf(vibrator).setHasVibrator(true);
        doAction("{\"action\":\"shakePhone\"}");
        assertTrue(shadowOf(vibrator).isVibrating());
        // getMilliseconds is the duration of the last vibrate call, here 200.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void pageProcessorTakesPrecedenceUntilRemoved() {
        final List<String> seen = new ArrayList<>();
        // Registers a processor under the built-in action name copy; it records the content and
        // the callback id instead of copying.
        bridge.registerProcessor(new ActionProcess() {
            @Override
            public void process(MTWebView mtWebView, Map<String, String> param, String callback) {
                seen.add(param.get("content") + "/" + callback);
            }

            @Override
            public String action() {
                return "copy";
            }
        });
        doAction("{\"action\":\"copy\",\"data\":{\"content\":\"a\"}}");
        // The registered processor got the data map and the callback id, and the built-in copy was
        // passed over.
        assertEquals("[a/cb]", seen.toString());

        bridge.unRegisterProcessor("copy");
        doAction("{\"action\":\"copy\",\"data\":{\"content\":\"b\"}}");
        assertEquals(1, seen.size());
        // After unregistering, the built-in copy handles the action again: seen stays at one entry
        // and the clipboard holds b.
        assertEquals("b", String.valueOf(ClipboardUtils.getText(app)));
    }

    @Test
    public void malformedUnknownOrReleasedCallsDoNothing() {
        // A known clipboard value, so a copy by any of the three calls below would show.
        ClipboardUtils.copyText(app, "before");
        doAction("{not json");
        doAction("{\"action\":\"noSuchAction\",\"data\":{\"content\":\"x\"}}");
        // After release, even a well-formed copy action has no effect.
        bridge.release();
        doAction("{\"action\":\"copy\",\"data\":{\"content\":\"after release\"}}");
        assertEquals("before", String.valueOf(ClipboardUtils.getText(app)));
    }

    @Test
    public void appInfoIsAnsweredThroughTheJsCallback() {
        // The answer is read without idling the looper, so getData loads its callback during the
        // call.
        bridge.getData("{\"dataType\":\"appInfo\"}", "cb7");
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridge.OnCallBack({"));
        assertTrue(js, js.endsWith(",'cb7')"));
        assertTrue(js, js.contains("\"platform\":\"android\""));
        // systemVersion is sent as a bare number, not a string.
        assertTrue(js, js.contains("\"systemVersion\":35"));
    }

    @Test
    public void credentialIsGivenOnlyToPagesOnTheAppsOwnHosts() {
        // A page on another host is reported as started before credentials are asked for.
        showPage("https://elsewhere.test/page.html");
        String before = shadowOf(webView).getLastLoadedUrl();
        bridge.getData("{\"dataType\":\"credential\"}", "cb5");
        // An unchanged last URL means no answer at all, not an empty one.
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());

        showPage("https://app.mall.example/index.html");
        bridge.getData("{\"dataType\":\"credential\"}", "cb6");
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridge.OnCallBack({") && js.endsWith(",'cb6')"));
        // On the app's own host the answer carries a device_id field.
        assertTrue(js, js.contains("\"device_id\""));
    }

    @Test
    public void signedRequestsGoOnlyToTheApiHost() throws Exception {
        // The request runs at once, so one sent to another host would have arrived by the next line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try (LocalApi api = new LocalApi()) {
            bridge.registerProcessor(new AkSkProcess());
            // The same local server and port under another host name; LocalApi would still log a
            // request sent there, so an empty list shows the call was refused.
            String other = ServerUrls.getApiUrl().replace("127.0.0.1", "localhost");
            doAction("{\"action\":\"netWorkAKSK\",\"data\":{\"url\":\"" + other + "v1/a\"}}");
            assertEquals("[]", api.requests.toString());

            doAction("{\"action\":\"netWorkAKSK\",\"data\":{\"url\":\"" + ServerUrls.getApiUrl() + "v1/b\"}}");
            // Only the request to the API host arrives, logged as method and path.
            assertEquals("[GET /v1/b]", api.requests.toString());
            // The request that went through carries an Authorization header with the mt scheme.
            assertTrue(api.heads.get(0), api.heads.get(0).contains("Authorization: mt "));
        } finally {
            // Puts back the default io scheduler even when an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** The page starts loading in the web view, as the WebView reports each page it shows. */
    private void showPage(String url) {
        webView.loadUrl(url);
        // onPageStarted is called on the installed client directly, with no favicon.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    }

    @Test
    public void gotoNativeWithoutPageIsRejected() {
        bridge.gotoNative("{\"data\":{\"goodsId\":\"1\"}}", "cb");
        // The toast uses a custom view, so its text is read from the toast_msg TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg);
        assertEquals("参数错误", toast.getText().toString());
        // No activity was started for the rejected call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyDataIsRejectedWithAToast() {
        // An empty string goes to each entry point; gotoNative and getData answer with different
        // toast texts.
        bridge.gotoNative("", "cb");
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg);
        assertEquals("参数错误", toast.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        bridge.getData("", "cb9");
        toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(AppResources.IdRes2.toast_msg);
        assertEquals("参数缺少", toast.getText().toString());
    }

    @Test
    public void unknownDataTypeIsNotAnswered() {
        String before = shadowOf(webView).getLastLoadedUrl();
        bridge.getData("{\"dataType\":\"secret\"}", "cb8");
        // An unknown dataType gets no callback at all.
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());
    }
}
