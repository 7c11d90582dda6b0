/*
 * Each accelerometer sample passes through onSensorChanged, which keeps the last magnitude and a
 * rising flag between calls to find peaks. The count lives in this instance and is written to
 * StepStorage on every step. The callback hears each counted step and each day change.
 */
package com.solrato.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.solrato.step.callback.StepCallback;
import com.solrato.step.storage.StepStorage;

/**
 * Counts steps from the accelerometer where there is no step counter: a step is a peak of the
 * acceleration's magnitude above a threshold, at least 250 ms after the previous one. The count
 * continues today's stored count and is saved as it grows.
 */
class AccelerometerListener implements SensorEventListener {

    /**
     * Gravity alone gives a magnitude near 9.8 m/s², so a peak must rise about 1.7 above it to
     * count.
     */
    private static final float PEAK_THRESHOLD = 11.5f;
    private static final long MIN_STEP_INTERVAL_MS = 250;

    private final Context context;
    private final StepCallback callback;
    private String day;
    private int currentStep;
    private float lastMagnitude;
    private boolean rising;
    private long lastStepTime;

    AccelerometerListener(Context context, StepCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        StepStorage.init(this.context);
        this.day = StepStorage.today();
        // getStoredSteps answers -1 without a context, so Math.max keeps the starting count at 0
        // or more.
        this.currentStep = (int) Math.max(0, StepStorage.getStoredSteps(this.context));
    }

    int getCurrentStep() {
        return currentStep;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        boolean wasRising = rising;
        rising = magnitude > lastMagnitude;
        float peak = lastMagnitude;
        lastMagnitude = magnitude;
        // The peak is the previous sample, which the curve rose into and now falls from. For
        // magnitudes 10.2, 12.0 and 11.1, the third sample finds wasRising true, rising false and
        // a peak of 12.0 above 11.5, so it counts.
        if (!(wasRising && !rising && peak > PEAK_THRESHOLD)) {
            return;
        }
        long now = System.currentTimeMillis();
        // lastStepTime starts at 0, so the first peak always passes this check.
        if (now - lastStepTime < MIN_STEP_INTERVAL_MS) {
            return;
        }
        lastStepTime = now;
        String today = StepStorage.today();
        // The date is checked only when a step is counted, so the reset comes with the first step
        // of a new day.
        if (!today.equals(day)) {
            day = today;
            currentStep = 0;
            if (callback != null) {
                callback.onStepReset();
            }
        }
        currentStep++;
        // -1 is stored as the counter reading because this path has no hardware step counter.
        StepStorage.saveSteps(context, currentStep, -1);
        if (callback != null) {
            callback.onStepChanged(currentStep, 1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
