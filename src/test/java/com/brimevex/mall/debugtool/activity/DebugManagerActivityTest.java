/*
 * Checks that clicking the server API row on the debug settings screen starts the config list
 * activity. The click listener is invoked directly. The started intent is then read from the
 * activity's shadow and checked for config type 2 and a file path ending in debug_config.xml.
 */
package com.brimevex.mall.debugtool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import com.brimevex.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug config screen opens the server address list from its API row. */
@RunWith(RobolectricTestRunner.class)
public class DebugManagerActivityTest {

    @Test
    public void serverRowOpensTheServerConfigList() {
        DebugManagerActivity activity = Robolectric.buildActivity(DebugManagerActivity.class).setup().get();
        Preference server = activity.findPreference(activity.getString(R.string.KEY_SERVER_API));
        // The row's listener is called directly instead of simulating a click on the list.
        server.getOnPreferenceClickListener().onPreferenceClick(server);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugConfigListActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing by chance.
        assertEquals(2, intent.getIntExtra("config_setting_type", -1));
        assertTrue(intent.getStringExtra("config_file_path").endsWith("/debug_config.xml"));
    }
}
