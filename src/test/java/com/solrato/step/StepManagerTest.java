/*
 * Tests the StepManager singleton, which counts steps from the step counter sensor, or from
 * accelerometer peaks when only an accelerometer is present. The first reading becomes the
 * baseline, and later readings are counted from it and stored. With bootRestore set, a drop in the
 * counter is taken as a reboot and the count goes on from the stored value. Without it, the count
 * starts over.
 */
package com.solrato.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Today's step count for H5, carried across a reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepManagerTest {

    private Sensor sensor;
    private ShadowSensorManager sensors;

    /**
     * Adds a shadow sensor of the given type, then initialises the shared manager with bootRestore
     * set as asked; each test calls this before sending readings.
     */
    private StepManager start(int sensorType, boolean bootRestore) {
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensor = ShadowSensor.newInstance(sensorType);
        sensors.addSensor(sensor);
        StepManager.StepConfig config = new StepManager.StepConfig();
        config.bootRestore = bootRestore;
        StepManager.getInstance().init(app, config);
        return StepManager.getInstance();
    }

    private void send(float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void stepsCountFromTheFirstReadingAndAreStored() {
        StepManager steps = start(Sensor.TYPE_STEP_COUNTER, true);
        assertTrue(steps.isSensorAvailable());

        send(1000);
        send(1500);
        // 1500 − 1000 = 500 steps since the first reading; this is also the peak and the stored
        // value.
        assertEquals(500, steps.getCurrentSteps());
        assertEquals(500, steps.getPeakSteps());
        assertEquals(500, steps.getStoredSteps());

        // the counter starts again from 0 after a reboot: the day's count carries on
        send(5);
        send(8);
        // After the drop to 5 the count goes on from the stored 500, and 8 − 5 adds 3, giving 503.
        assertEquals(503, steps.getCurrentSteps());

        steps.stop();
        // After stop both counts read -1.
        assertEquals(-1, steps.getCurrentSteps());
        assertEquals(-1, steps.getPeakSteps());
    }

    @Test
    public void withoutBootRestoreARebootStartsTheCountOver() {
        StepManager steps = start(Sensor.TYPE_STEP_COUNTER, false);
        send(500);
        send(520);
        assertEquals(20, steps.getCurrentSteps());
        send(3);
        send(7);
        // Without bootRestore the drop to 3 sets a new baseline, so 7 − 3 = 4 and the earlier 20
        // are lost.
        assertEquals(4, steps.getCurrentSteps());
    }

    @Test
    public void withoutAStepCounterTheAccelerometerCountsPeaks() {
        StepManager steps = start(Sensor.TYPE_ACCELEROMETER, false);
        send(0, 0, 9.8f);
        // One rise above the resting 9.8 and back counts as one step, and it is stored like a
        // counter step.
        send(0, 0, 14f);
        send(0, 0, 9.8f);
        assertEquals(1, steps.getCurrentSteps());
        assertEquals(1, steps.getStoredSteps());
    }
}
