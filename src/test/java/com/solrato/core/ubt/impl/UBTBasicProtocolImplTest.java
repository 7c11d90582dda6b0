/*
 * Checks UBTBasicProtocolImpl, the UBT service. setUp mounts storage, initialises the app,
 * installs a DataTracker sink that collects click events handed on by the queue worker, and
 * initialises the shared tracker. One test reports a click through ReportFacade and waits for it
 * to leave the queue with its fields mapped. The other drives the process lifecycle through two
 * foreground sessions and reads the stored run times.
 */
package com.solrato.core.ubt.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.SystemClock;

import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.basic.router.RouterService;
import com.github.galnobex.libs.basic.router.RouterServiceBuilder;
import com.github.galnobex.libs.utils.SpHelper;
import com.github.galnobex.libs.utils.app.AppInitializer;
import com.norvarel.platform.datatracker.DataTracker;
import com.report.ReportFacade;
import com.report.UbtReporter;
import com.solrato.base.config.AppContextStore;
import com.solrato.protocol.ubt.UbtTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Tracked events reach the data tracker through the event queue; app run times are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UBTBasicProtocolImplTest {

    /**
     * Filled on the tracker's thread and polled by the test, so a blocking queue is used.
     */
    private final BlockingQueue<Map<String, Object>> queued = new LinkedBlockingQueue<>();
    private UbtTracker tracker;

    @Before
    public void setUp() {
        // as on a device: the event store opens once, and only on mounted storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        AppContextStore.setContext(app);
        AppInitializer.getInstance().init(app, false, "release", "", null);
        // events the queue worker hands on (not instant) are the ones that went through the queue
        DataTracker.init(app, (event, instant) -> {
            if (!instant && "action.click".equals(event.get("type"))) queued.add(event);
        });
        // getInstance gives the shared service, which is the same object UbtServiceHost hands to
        // the router.
        tracker = UBTBasicProtocolImpl.getInstance();
        tracker.init(app);
    }

    @Test
    public void aPageClickGoesThroughTheEventQueueToTheDataTracker() throws Exception {
        // the app reports a click through its reporting facade, which hands it to the UBT service
        Application app = RuntimeEnvironment.getApplication();
        // The router finds the UBT service through UbtServiceHost, so the facade's click reaches
        // UBTBasicProtocolImpl.
        RouterManager.getInstance().init(new UbtServiceHost(app));
        UbtReporter.init(app);
        // Reporting is switched on explicitly before the click is sent.
        ReportFacade.setReportDisabled(false);
        Map<String, String> click = new HashMap<>();
        click.put("type", "action.click");
        click.put("page_name", "goods_detail");
        click.put("pos_id", "buy");
        ReportFacade.reportMap(click);

        // Waits up to 10 seconds, because the event reaches the sink from the queue worker's
        // thread.
        Map<String, Object> event = queued.poll(10, TimeUnit.SECONDS);
        assertNotNull("the click never left the event queue", event);
        // page_name arrives as page, pos_id keeps its name, and no report_version key is added.
        assertEquals("goods_detail", event.get("page"));
        assertEquals("buy", event.get("pos_id"));
        assertFalse(event.containsKey("report_version"));
    }

    /** The application's part in finding services: the UBT service only. */
    private static final class UbtServiceHost extends ContextWrapper implements RouterServiceBuilder {
        UbtServiceHost(Context base) {
            super(base);
        }

        @Override
        public RouterService getService(String type) {
            // Any other service type gives null.
            return "UBT-Report".equals(type) ? UBTBasicProtocolImpl.getInstance() : null;
        }
    }

    @Test
    public void eachForegroundSessionAddsItsRunTime() {
        // The process lifecycle is cast to LifecycleRegistry so the test can push start and stop
        // events itself.
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Removes run times left by earlier tests so only these two sessions are counted.
        SpHelper.getInstance().remove("commonappRunTime");
        for (long seconds : new long[] {3, 5}) {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            // Each session lasts 3 and then 5 seconds of SystemClock time between its start and
            // stop.
            SystemClock.sleep(seconds * 1000);
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        // Each session's seconds are appended in order, separated by commas, which gives "3,5".
        assertEquals("3,5", SpHelper.getInstance().get("commonappRunTime"));
    }
}
