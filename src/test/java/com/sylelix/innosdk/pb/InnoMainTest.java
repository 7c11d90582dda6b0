package com.sylelix.innosdk.pb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A fresh install reports a first start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnoMainTest {

    @Test
    public void aFreshInstallIsNewEvenWhenTheOpenIdWasMadeBeforeStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The experiment-id fetch makes the open id on its own thread, before the SDK starts.
        String made = InnoMain.checkInfo(app);
        final int[] isNew = {-1};
        final String[] openId = {null};
        InnoMain.startInno(app, "key", null, (id, fresh, emark) -> {
            openId[0] = id;
            isNew[0] = fresh;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(made, openId[0]);
        assertEquals(1, isNew[0]);
        // The store keeps the first context it was given; the next test has another.
        MyAssets.myDB = null;
    }
}
