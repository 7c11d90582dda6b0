/*
 * Tests the ShakeCommon singleton, which listens to the accelerometer. A reading past gravity by
 * more than the set sensitivity makes it show a feedback dialog over the activity on
 * ActivityStack, and the dialog's submit button starts BugFeedbackActivity. Before start, the test
 * sets the app context, adds a shadow accelerometer and pushes an activity onto the stack.
 */
package com.solrato.middleware.shake.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.brimevex.mall.utils.ActivityStack;
import com.solrato.base.config.AppContextStore;
import com.solrato.middleware.shake.R;
import com.solrato.middleware.shake.bug.BugFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shaking past the sensitivity set at start-up opens the feedback dialog; a weaker shake does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeCommonTest {

    @Test
    public void aShakePastTheSensitivityOpensTheFeedbackDialogAndAWeakerOneDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextStore.setContext(app);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric's sensor manager has no sensors until one is added.
        sensors.addSensor(accelerometer);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ActivityStack.addActivity(activity);
        ShakeCommon.getInstance().start(app, null, -1);
        // A sensitivity of 5 lies between how far the weak and the strong readings below exceed
        // gravity.
        ShakeCommon.getInstance().setSensitivity(5);
        ShakeCommon.getInstance().setVibrateEnabled(true);

        // 14 m/s² is 4.2 beyond gravity, 16 m/s² is 6.2.
        for (int i = 0; i < 3; i++) {
            // Three weak readings, none past the threshold, so no dialog appears.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 14}).build());
        }
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 16}).build());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Drain the main looper so the dialog's views are in place before its submit button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.ms_dialog_submit).performClick();
        // The submit click starts BugFeedbackActivity from the activity on the stack.
        assertEquals(BugFeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
