/*
 * Drives the crash screen with Robolectric. Each test builds a fresh CrashActivity, clicks one of
 * its two buttons, then inspects three things: the shadowed AlarmManager, whether the activity is
 * finishing, and Robolectric's record of killed processes. The restart path must leave a pending
 * alarm whose intent targets the splash launcher; the exit path must leave none.
 */
package com.brimevex.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.brimevex.mall.app.AppResources.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** The crash screen's "restart" button schedules the launcher and ends the process; "exit" ends it without a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashActivityTest {

    private CrashActivity activity;

    @Before
    public void setUp() {
        // The killed-process record belongs to ShadowProcess, not to one activity, so it is
        // cleared first; a kill seen later by wasKilled then comes from this test's click.
        ShadowProcess.clearKilledProcesses();
        activity = Robolectric.buildActivity(CrashActivity.class).setup().get();
    }

    @Test
    public void restartSchedulesTheLauncherAndEndsTheProcess() {
        activity.findViewById(ViewIds.cash_restart).performClick();

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The test expects the restart click to leave an RTC alarm whose PendingIntent wraps the
        // launch intent.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.brimevex.mall.SplashActivity", restart.getComponent().getClassName());
        // Each flag is checked with a bit mask, so extra flags on the intent do not fail the test.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitEndsTheProcessWithoutRestart() {
        activity.findViewById(ViewIds.cash_exit).performClick();

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // No pending alarm after exit is what separates this path from restart.
        assertEquals(null, shadowOf(am).getNextScheduledAlarm());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
