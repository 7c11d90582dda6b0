/*
 * Checks that LocationOptionsStore persists LocationOptions. A store with nothing saved returns
 * null, and a separate, newly made store reads back the interval, threshold and report parameters
 * that another instance saved, as a later run of the app would.
 */
package com.solrato.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solrato.base.config.AppContextStore;
import com.solrato.protocol.location.LocationOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The location polling settings outlive the process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationOptionsStoreTest {

    @Test
    public void optionsSavedByOneRunAreReadByTheNext() {
        AppContextStore.setContext(RuntimeEnvironment.getApplication());
        // Before anything is saved, getData returns null.
        assertNull(new LocationOptionsStore().getData());

        LocationOptions options = new LocationOptions();
        options.setInterval(60000L);
        options.setRequestUpdateTime(300000L);
        options.setReportParams(Collections.singletonMap("scene", "checkout"));
        LocationOptionsStore store = new LocationOptionsStore();
        store.setData(options);
        // Saving null is refused and returns false; the reads below show the earlier options are
        // kept.
        assertFalse(store.setData(null));

        // Using a new instance shows the values come from storage, not from the saving store's
        // memory.
        LocationOptions restored = new LocationOptionsStore().getData();
        assertEquals(60000L, restored.getInterval());
        // The value given to setRequestUpdateTime is read back through getThreshold as a boxed
        // Long.
        assertEquals(Long.valueOf(300000L), restored.getThreshold());
        assertEquals("checkout", restored.getReportParams().get("scene"));
    }
}
