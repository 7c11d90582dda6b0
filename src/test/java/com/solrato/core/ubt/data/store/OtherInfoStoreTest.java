/*
 * Checks the device information attached to UBT events. setUp sets the app context, initialises
 * AppInitializer and registers a DeviceStateStore with DataProviderManager, and deviceState finds
 * that store again in the provider list. One test hands OtherInfoStore a server answer before its
 * info exists and waits for the answer to be applied. The other dispatches device ids and checks
 * which fields DeviceInfoEntity reports.
 */
package com.solrato.core.ubt.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.github.galnobex.libs.utils.app.AppInitializer;
import com.solrato.base.config.AppContextStore;
import com.solrato.core.ubt.model.device.DeviceIdEntity;
import com.solrato.core.ubt.model.device.DeviceInfoEntity;
import com.solrato.core.ubt.net.UBTResponseEntity;
import com.solrato.middle.provider.DataProvider;
import com.solrato.middle.provider.DataProviderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device context attached to UBT events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherInfoStoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextStore.setContext(app);
        AppInitializer.getInstance().init(app, false, "release", "", null);
        // Every test registers a new DeviceStateStore, and deviceState returns the first one in
        // the provider list.
        DataProviderManager.getInstance().register(new DeviceStateStore());
    }

    private static DeviceStateStore deviceState() {
        for (DataProvider<?, ?> p : DataProviderManager.getInstance().getProviderList()) {
            if (p instanceof DeviceStateStore) return (DeviceStateStore) p;
        }
        throw new AssertionError("no DeviceStateStore");
    }

    @Test
    public void anAnswerThatArrivesBeforeTheInfoIsBuiltIsAppliedOnceItIs() throws Exception {
        OtherInfoStore store = new OtherInfoStore();
        UBTResponseEntity answer = new UBTResponseEntity();
        answer.setBu("bu-7");
        answer.setBv("12");
        // the info is built in the background and stored on the main thread, which has not run yet
        assertTrue(store.update(answer));
        // The earlier answer is accepted even though no value exists yet, while a null answer is
        // refused.
        assertFalse(store.update(null));

        // Polls up to 200 times, 10 ms apart, for about two seconds in all, idling the main looper
        // each time so the step that stores the built info can run.
        for (int i = 0; i < 200 && store.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(store.getValue());
        assertEquals("12", store.getValue().getBlackVersion());
        // The answer's bu value also reaches the device state store as its id.
        assertEquals("bu-7", deviceState().getValue().getId());
    }

    @Test
    public void theRawDeviceIdLeavesReportsOnceTheServerIdIsKnown() {
        // The Android id put in secure settings is the value DeviceInfoEntity reports as did.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        DeviceInfoEntity info = new DeviceInfoEntity(app);

        // An empty id counts as having no server id, so the raw Android id stays in the output.
        DataProviderManager.getInstance().dispatch(new DeviceIdEntity(""));
        assertTrue(info.get().contains("\"did\":\"a1b2\""));

        DataProviderManager.getInstance().dispatch(new DeviceIdEntity("bu-9"));
        // The info was built before the server id arrived, yet get drops did afterwards while os
        // remains. This shows the id is checked on each get.
        assertFalse(info.get().contains("did"));
        assertTrue(info.get().contains("\"os\":\"android\""));
    }
}
