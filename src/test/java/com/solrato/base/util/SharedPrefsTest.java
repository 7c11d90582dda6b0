package com.solrato.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.solrato.base.env.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesLiveInTheSharedFileAndRemoveRestoresTheDefault() {
        SharedPrefs.putString("token", "abc");
        SharedPrefs.putInt("count", 3);
        assertEquals("abc", RuntimeEnvironment.getApplication()
                .getSharedPreferences("solrato_share_data", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(3, SharedPrefs.getInt2("count", 0));
        SharedPrefs.remove("token");
        assertEquals("none", SharedPrefs.getString2("token", "none"));
        assertFalse(SharedPrefs.getBoolean2("missing", false));
    }
}
