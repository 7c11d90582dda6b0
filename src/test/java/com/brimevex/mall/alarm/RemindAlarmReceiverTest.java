/*
 * Checks the reminder alarm receiver end to end. For an alarm id with a stored reminder, the
 * receiver should vibrate for 3000 ms, add a banner window showing the reminder's title, and
 * remove both the reminder and its id from SpUtils. The banner's close button should then take the
 * window off the window manager. An id with nothing stored must not vibrate. Each test stores data
 * with SpUtils and then calls the receiver through fire, with the reminder kept under the alarm
 * id's digits as key, 4242 as "4242".
 */
package com.brimevex.mall.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.remind.RemindEntity;
import com.google.gson.reflect.TypeToken;
import com.solrato.base.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** At the reminder's time the phone vibrates and the flash-sale banner appears once. */
@RunWith(RobolectricTestRunner.class)
public class RemindAlarmReceiverTest {

    /**
     * The Robolectric application, used both to build the intent and to look up the vibrator and
     * window services the receiver uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Calls onReceive directly instead of sending a broadcast, so the receiver runs on the test
     * thread before fire returns, with the id in the "alarm_id" extra.
     */
    private void fire(int alarmId) {
        new RemindAlarmReceiver().onReceive(app, new Intent(app, RemindAlarmReceiver.class).putExtra("alarm_id", alarmId));
    }

    @Test
    public void aDueReminderVibratesShowsItsBannerAndIsUsedUp() {
        RemindEntity remind = new RemindEntity();
        remind.title = "Tea at 10:00";
        remind.link = "brimevex://goods?id=g1";
        SpUtils.putList("4242", Collections.singletonList(remind));
        // Two ids are registered so the test can check that only the fired one, 4242, is dropped
        // and 7 stays.
        SpUtils.putList("alarm_ids_key", new ArrayList<>(Arrays.asList(4242, 7)));

        fire(4242);

        // The shadow vibrator records the length of the last vibration asked for.
        assertEquals(3000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        // The most recently added window is taken as the banner.
        View banner = shown.get(shown.size() - 1);
        assertEquals("Tea at 10:00", ((TextView) banner.findViewById(AppResources.IdRes2.remind_content_tv)).getText().toString());
        // The reminder list under the fired id must now be empty, so the same alarm shows nothing
        // a second time.
        assertTrue(SpUtils.getList("4242", new TypeToken<ArrayList<RemindEntity>>() {}.getType()).isEmpty());
        List<Integer> left = SpUtils.getList("alarm_ids_key", new TypeToken<ArrayList<Integer>>() {}.getType());
        assertEquals(Collections.singletonList(7), left);

        banner.findViewById(AppResources.IdRes2.close_btn).performClick();
        // Idles the main looper so anything the click posted runs before the window list is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().contains(banner));
    }

    @Test
    public void anAlarmWithNothingStoredDoesNothing() {
        // Neither an id with no stored reminder nor a negative id may start a vibration.
        fire(999);
        fire(-1);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 0);
    }
}
