/*
 * Robolectric tests of the first start, in which the splash shows the privacy agreement: agreeing
 * leads, through the permission requests it answers, to a MainActivity with its tabs and the app's
 * background starts, while declining shows a second dialog whose exit finishes the splash. Before
 * and after each test, reflection puts the process-wide singletons these starts touch back to a
 * new process's state. The network tests run against a LocalApi that stands in for the API host
 * and records requests, and settle or LocalApi.idleUntil drive the main looper so that posted work
 * runs between steps.
 */
package com.brimevex.mall;

import static com.brimevex.mall.Screen.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.brimevex.mall.agreement.AgreementDialogManager;
import com.brimevex.mall.business.main.MainActivity;
import com.brimevex.mall.model.RecommendModel;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.cpc.CpcSwitch;
import com.brimevex.mall.utils.rom.RomChecker;
import com.github.galnobex.libs.basic.net.ServiceFactory;
import com.github.galnobex.libs.basic.router.RouterManager;
import com.solrato.base.utils.NetWorkStateObserver;
import com.solrato.middle.dynamic.resource.DynamicResourceProvider;
import com.solrato.base.view.TabNavView;
import com.solrato.middleware.shake.common.ShakeCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/** The first start: the privacy agreement gates the launch into the tab host. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartupTest {

    /**
     * Runs before each test, and again after each through leaveAsANewProcess, so that state set by
     * one test never reaches the next.
     */
    @Before
    public void freshProcess() throws Exception {
        // The manager is a process-wide singleton; each test starts as a new process would.
        AgreementDialogManager manager = AgreementDialogManager.getInstance();
        // Each named field goes back to its default: a boolean field such as agreed becomes false,
        // and any other field, such as the two dialogs, becomes null.
        for (String name : new String[] {"agreed", "agreementDialog", "negativeDialog"}) {
            Field field = AgreementDialogManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, field.getType() == boolean.class ? (Object) false : null);
        }
        // So are the network watch and the CPC start, which an earlier test's start still holds.
        for (Field field : new Field[] {NetWorkStateObserver.class.getDeclaredField("isRegistered"),
                RomChecker.class.getDeclaredField("allowed")}) {
            // Both fields are static, hence the null receiver; false lets the next start register
            // and allow again.
            field.setAccessible(true);
            field.set(null, false);
        }
        // And the shake service, which an earlier test's start left watching that test's sensors.
        ShakeCommon shake = ShakeCommon.getInstance();
        Field observer = ShakeCommon.class.getDeclaredField("lifecycleObserver");
        observer.setAccessible(true);
        // The old observer is removed from the app-wide lifecycle first, which outlives the test;
        // merely dropping the reference would leave it registered and still receiving events.
        if (observer.get(shake) != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) observer.get(shake));
        }
        observer.set(shake, null);
        // The detector is dropped and autoResume is set back to true.
        for (Object[] value : new Object[][] {{"detector", null}, {"autoResume", true}}) {
            Field field = ShakeCommon.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(shake, value[1]);
        }
    }

    /** And leaves no agreement behind for the tests that run after it in this process. */
    @After
    public void leaveAsANewProcess() throws Exception {
        freshProcess();
    }

    @Test
    public void acceptingTheAgreementOpensTheTabHostWithItsTabsAndStartsShakeDetection() throws Exception {
        // An accelerometer is added so that the start has one to find; the isSupported assertion
        // at the end depends on it.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // setup runs create, start and resume; settle then lets the posted dialog appear.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.bt_agree).performClick();
        assertTrue(AgreementDialogManager.getInstance().isAgreed());

        // The loop runs at most 30 rounds: each round grants the last requested permission, since
        // a fresh int array is all PERMISSION_GRANTED (0), then settles and reads the intents that
        // were started.
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            if (request != null) {
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            settle();
            // Every started intent is drained and the last one with a component is kept; an intent
            // with no component is only printed.
            for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) {
                    next = started;
                } else {
                    System.out.println("started without component: " + started);
                }
            }
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The tab host is built from the intent the splash started, so it receives the same
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        TabNavView tabs = find(main.getWindow().getDecorView(), TabNavView.class);
        // A null label only checks that the tab at index 3 exists, without comparing its label.
        String[] labels = {"首页", "分类", "消息", null, "购物车", "我的"};
        for (int i = 0; i < labels.length; i++) {
            assertNotNull("tab " + i, tabs.getItem(i));
            if (labels[i] != null) {
                assertEquals(labels[i], tabs.getItem(i).label);
            }
        }
        // With a screen in front the app is in the foreground, and its foreground observers ran.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        // The start began shake detection, at 5 m/s² beyond gravity (what a shake opens: ShakeCommonTest).
        assertTrue(ShakeCommon.getInstance().isSupported());
        // The sensitivity is 5, and the shake detection only counts once it is supported.
        assertEquals(5, ShakeCommon.getInstance().getSensitivity());
    }

    @Test
    public void decliningShowsTheSecondDialogWhoseExitClosesTheApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // Declining opens the second dialog instead of continuing.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dont_agree).performClick();

        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        TextView exit = second.findViewById(R.id.bt_negative);
        assertEquals(splash.getString(R.string.exit_app), exit.getText().toString());
        exit.performClick();

        // The exit finishes the splash, leaves the agreement unset and starts nothing.
        assertTrue(splash.isFinishing());
        assertFalse(AgreementDialogManager.getInstance().isAgreed());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashRecreatedDuringTheAgreementShowsItAndGoesOnOnceAgreed() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        // The splash is recreated while the agreement shows; the new instance must show the
        // agreement again.
        controller.recreate();
        settle();
        // After recreate, get returns the new activity, so the permission answers go to the screen
        // that is now live.
        SplashActivity splash = controller.get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.bt_agree).performClick();

        Intent next = null;
        // This is the same bounded loop as in the first test, without printing intents that have
        // no component.
        for (int i = 0; i < 30 && next == null; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            if (request != null) {
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            settle();
            for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) {
                    next = started;
                }
            }
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeingStartsTheDanmuPollerCallBackNoticeCpcAndNetworkWatch() throws Exception {
        // Closing the responder restores the api url and the HttpManager, even when an assertion
        // fails.
        try (LocalApi api = new LocalApi()) {
            api.answer("/v1/recommend/danmu", "{\"code\":0,\"data\":{\"list\":[{\"msg\":\"刚刚有人下单\"}]}}");
            // The danmu list is emptied, so the wait below passes only on the list loaded by this
            // start.
            RecommendModel.getInstance().setRecommendDanmuList(new ArrayList<>());
            Robolectric.buildActivity(SplashActivity.class).setup();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
            // MainActivity is built directly, without the splash's intent, so that its start runs.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

            LocalApi.idleUntil(() -> !RecommendModel.getInstance().getRecommendDanmuList().isEmpty());
            assertEquals("刚刚有人下单", RecommendModel.getInstance().getRecommendDanmuList().get(0).msg);
            // The exact request line includes the query, so a call with a different today_count
            // does not satisfy the wait.
            LocalApi.idleUntil(() -> api.requests.contains("GET /v1/config/backstage_push?today_count=0"));
            LocalApi.idleUntil(CpcSwitch::isEnabled);
            boolean watched = false;
            // The receivers registered for CONNECTIVITY_ACTION are scanned for the app's network
            // watch.
            for (BroadcastReceiver r : shadowOf(main.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
                watched |= r instanceof NetWorkStateObserver.NetWorkStateChangeReceiver;
            }
            assertTrue("the network watch is not registered", watched);
        }
    }

    @Test
    public void agreeingDownloadsTheSplashAdImagesTheSplashLooksUp() throws Exception {
        // The app's own net callback is saved so that the finally block can put it back.
        Field callback = ServiceFactory.class.getDeclaredField("netCallback");
        callback.setAccessible(true);
        Interceptor appCallback = (Interceptor) callback.get(ServiceFactory.getInstance());
        try (LocalApi api = new LocalApi()) {
            // The image url names the local responder, so the download is served by the byte
            // answer below.
            String image = ServerUrls.apiUrl + "img/splash-ad1.png";
            api.answer("/v1/ads_platform/material/list", "{\"code\":0,\"data\":{\"slots\":{\"client_popup.source.6\":"
                    + "[{\"url\":\"" + image + "\",\"type\":\"image\"}]}}}");
            // A few bytes are served as the image file for that path.
            api.answer("/img/splash-ad1.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            // The resource list is asked of the production host, which is the local responder here.
            HttpUrl local = HttpUrl.get(ServerUrls.apiUrl);
            ServiceFactory.getInstance().setNetCallback(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build()));
            Robolectric.buildActivity(SplashActivity.class).setup();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();

            // The wait passes once the provider holds the image under its slot id and url.
            DynamicResourceProvider resources = RouterManager.getInstance().getService("DYNAMIC_RESOURCES", DynamicResourceProvider.class);
            LocalApi.idleUntil(() -> resources.getResource("client_popup.source.6", image) != null);
            // On failure, the message lists every request the responder saw.
            assertTrue(api.requests.toString(), api.requests.contains("GET /v1/ads_platform/material/list?slot_ids=client_popup.source.6"));
        } finally {
            ServiceFactory.getInstance().setNetCallback(appCallback);
        }
    }

    /**
     * The 100 ms sleep gives background threads time to post their results; then the main looper's
     * clock advances by 500 ms, running the tasks due within it, delayed posts among them.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
